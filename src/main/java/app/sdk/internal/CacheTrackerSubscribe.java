/*
 * Adds the tracker url to the manager's reported list on subscription. Once the list holds more
 * than 200 entries, it removes entries from the front, earliest additions first, while more than
 * two remain. It emits no item.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CacheTrackerSubscribe implements ObservableOnSubscribe<Void> {
    public final AdTrackersManager manager;
    public final String trackerUrl;

    public CacheTrackerSubscribe(AdTrackersManager manager, String trackerUrl) {
        this.manager = manager;
        this.trackerUrl = trackerUrl;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> e) {
        manager.reportedTrackers.add(trackerUrl);
        long reportSize = manager.reportedTrackers.size();
        if (reportSize > 200) {
            while (manager.reportedTrackers.size() > 2) {
                manager.reportedTrackers.remove(0);
            }
        }

    }
}
