package app.ad.view;

import com.torrono.sdk.ui.view.InteractiveView;

import app.common.interaction.state.InteractiveStateListener;

/**
 * The page load of one InteractiveView: each step is reported once. All flags start false and the
 * load start time at 0.
 */
public class InteractiveViewState implements InteractiveStateListener {
    public final InteractiveView interactiveView;
    public boolean pageStarted;
    public boolean pageFinished;
    public boolean pageFailed;
    public long loadStartTime;

    public InteractiveViewState(InteractiveView interactiveView) {
        this.interactiveView = interactiveView;
        this.loadStartTime = 0L;
    }
}
