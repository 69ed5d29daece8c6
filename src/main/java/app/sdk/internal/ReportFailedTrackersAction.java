/*
 * An action that asks the manager to report its failed trackers, skipping the call when the failed
 * list is empty.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Action;

public class ReportFailedTrackersAction implements Action {
    public final AdTrackersManager manager;

    public ReportFailedTrackersAction(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.failedTrackers.size() > 0) {
            manager.reportFailedTrackers();
        }
    }
}
