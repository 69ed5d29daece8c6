/*
 * On subscription, removes one tracker url from the manager's failed list. Only when the url was
 * present does it emit the remaining entries as an array; either way it then completes.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RemoveFailedTrackerSubscribe implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager manager;
    public final String trackerUrl;

    public RemoveFailedTrackerSubscribe(AdTrackersManager manager, String trackerUrl) {
        this.manager = manager;
        this.trackerUrl = trackerUrl;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> e) {
        // An absent url produces no item, only completion, so downstream consumers see nothing for
        // it.
        if (manager.failedTrackers.contains(trackerUrl)) {
            manager.failedTrackers.remove(trackerUrl);
            List<String> failedTrackers = manager.failedTrackers;
            e.onNext(failedTrackers.toArray(new String[failedTrackers.size()]));
        }
        e.onComplete();
    }
}
