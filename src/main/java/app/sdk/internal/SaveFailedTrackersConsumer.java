/*
 * Passes each emitted tracker array, together with the held manager, to
 * AdTrackersManager.saveFailedTrackers. Examples are the empty array from
 * ClearFailedTrackersSubscribe or the remaining list from RemoveFailedTrackerSubscribe.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class SaveFailedTrackersConsumer implements Consumer<String[]> {
    public final AdTrackersManager trackersManager;

    public SaveFailedTrackersConsumer(AdTrackersManager trackersManager) {
        this.trackersManager = trackersManager;
    }

    @Override
    public void accept(String[] trackers) {
        AdTrackersManager.saveFailedTrackers(trackersManager, trackers);
    }
}
