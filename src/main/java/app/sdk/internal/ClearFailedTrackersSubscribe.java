/*
 * Empties the manager's failed-tracker list on subscription, then emits one zero-length array and
 * completes. Downstream consumers therefore receive an empty failed list rather than no item.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ClearFailedTrackersSubscribe implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager trackersManager;

    public ClearFailedTrackersSubscribe(AdTrackersManager trackersManager) {
        this.trackersManager = trackersManager;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> e) {
        trackersManager.failedTrackers.clear();
        e.onNext(new String[0]);
        e.onComplete();
    }
}
