package app.ad.view;

import com.torrono.sdk.ui.view.InteractiveView;

import app.common.interaction.state.InteractiveStateListener;

/**
 * State flags for one InteractiveView. All flags start false and the timestamp starts at 0.
 */
public class InteractiveViewState implements InteractiveStateListener {
    public final InteractiveView view;
    public boolean isExpanded;
    public boolean isClicked;
    public boolean isShown;
    public long timestamp;

    public InteractiveViewState(InteractiveView interactiveView) {
        this.view = interactiveView;
        this.timestamp = 0L;
    }
}
