package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

/**
 * Persists the tracker array it receives as the manager's failed-tracker list.
 */
public class FailedTrackersConsumer implements Consumer<String[]> {
    public final AdTrackersManager trackersManager;

    public FailedTrackersConsumer(AdTrackersManager trackersManager) {
        this.trackersManager = trackersManager;
    }

    @Override
    public void accept(String[] trackers) {
        AdTrackersManager.saveFailedTrackers(trackersManager, trackers);
    }
}
