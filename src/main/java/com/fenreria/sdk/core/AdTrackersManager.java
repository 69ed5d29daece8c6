/*
 * Sends tracker URLs by HTTP GET and keeps those whose report did not succeed in failedTrackers,
 * which is saved through SerializeObject so it survives restarts. The constructor loads the stored
 * list on an IO thread, keeps only network URLs and retries them on the main thread. A foreground
 * listener retries again each time the app returns. reportTrackers filters each URL and hands it
 * to sendTrackerRequest, whose response code picks between removeFailedTracker and
 * addFailedTracker plus failure callbacks, and disk writes run on the IO scheduler.
 */
package com.fenreria.sdk.core;

import app.sdk.internal.CacheTrackerSubscribe;
import app.sdk.internal.ClearFailedTrackersSubscribe;
import app.sdk.internal.EmptyTrackersConsumer;
import app.sdk.internal.ErrorIgnoreConsumer;
import app.sdk.internal.FailedTrackersConsumer;
import app.sdk.internal.RemoveFailedTrackerSubscribe;
import app.sdk.internal.ReportFailedTrackersAction;
import app.sdk.internal.SaveFailedTrackersConsumer;

import android.util.Log;
import android.webkit.URLUtil;

import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.net.base.HttpSchedulers;
import com.fenreria.sdk.core.net.http.Http;
import com.fenreria.sdk.core.utils.SerializeObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdTrackersManager {
    /**
     * Storage key shared by the constructor's load and saveFailedTrackers; changing it orphans
     * trackers already written under the old key.
     */
    public static final String OBJECT_REPORT_FAILED_TRACKERS = "fenreria.report_failed_trackers";
    /**
     * Callbacks are walked through an array copy, so a callback may add or remove itself while
     * being notified.
     */
    public final List<TrackerReportCallback> callbacks = new LinkedList<>();
    /**
     * URLs awaiting a retry; addFailedTracker keeps it free of duplicates, and the whole list is
     * what gets written to disk.
     */
    public final List<String> failedTrackers = new ArrayList<>();
    /**
     * Read in reportTrackers: a URL listed here but not in failedTrackers is skipped instead of
     * being sent again.
     */
    public final List<String> reportedTrackers = new ArrayList<>();

    public interface TrackerReportCallback {
        void onTrackerReportFailed(String tracker);

        void onTrackerReportSuccessed(String tracker);
    }

    /**
     * Overwrites the stored array with the one given, so callers pass the whole current list
     * rather than a single new tracker.
     */
    public static void saveFailedTrackers(AdTrackersManager adTrackersManager, String[] trackers) {
        SerializeObject.saveDataToLocal(FenreRiaSdk.getInstance().getApplication(), OBJECT_REPORT_FAILED_TRACKERS, trackers);
    }

    /**
     * A thrown error, such as a network failure, is handled like a 5xx response: the tracker is
     * queued for retry and callbacks are told.
     */
    private void onReportError(final String tracker, Throwable throwable) {
        addFailedTracker(tracker);
        notifyReportFailed(tracker);
    }

    public static class InstanceHolder {
        public static final AdTrackersManager INSTANCE = new AdTrackersManager();
    }

    public static synchronized AdTrackersManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdTrackersManager() {
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> observableEmitter) {
                String[] trackers = SerializeObject.loadDataFromLocal(FenreRiaSdk.getInstance().getApplication(), AdTrackersManager.OBJECT_REPORT_FAILED_TRACKERS, String[].class);
                // When nothing is stored only onComplete is sent, so accept never runs and no
                // retry starts.
                if (trackers != null) {
                    observableEmitter.onNext(trackers);
                }
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] trackers) {
                // URLUtil.isNetworkUrl keeps only http and https URLs, so any other stored entry
                // is dropped on load.
                for (String tracker : trackers) {
                    if (URLUtil.isNetworkUrl(tracker)) {
                        AdTrackersManager.this.failedTrackers.add(tracker);
                    }
                }
                AdTrackersManager.this.reportFailedTrackers();
            }
        });
        AppLifecycle appLifecycle = FenreRiaSdk.getInstance().getAppLifecycle();
        if (appLifecycle != null) {
            appLifecycle.addAppLifecycleListener(new AppLifecycleListener() {
                @Override
                public void onForeground() {
                    AdTrackersManager.this.reportFailedTrackers();
                }

                @Override
                public void onBackground() {
                }
            });
        }
    }

    public void addTrackerReportCallback(TrackerReportCallback trackerReportCallback) {
        this.callbacks.add(trackerReportCallback);
    }

    public void removeTrackerReportCallback(TrackerReportCallback trackerReportCallback) {
        this.callbacks.remove(trackerReportCallback);
    }

    public void reportFailedTrackers() {
        if (this.failedTrackers.size() != 0) {
            // The snapshot is taken before ClearFailedTrackersSubscribe runs, so the set of URLs
            // sent does not depend on how that step changes failedTrackers.
            String[] trackers = this.failedTrackers.toArray(new String[0]);
            Observable.create(new ClearFailedTrackersSubscribe(this)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new SaveFailedTrackersConsumer(this));
            reportTrackers(trackers);
        }
    }

    public void reportTrackers(String[] trackers) {
        for (final String tracker : trackers) {
            if (this.reportedTrackers.contains(tracker) && !this.failedTrackers.contains(tracker)) {
                String message = "already report: " + tracker;
            } else if (!URLUtil.isNetworkUrl(tracker)) {
                Log.e("AdTrackersManager", "invalid tracker: " + tracker);
            } else {
                Observable.create(new CacheTrackerSubscribe(this, tracker)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                sendTrackerRequest(tracker);
            }
        }
    }

    public final void addFailedTracker(final String tracker) {
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> observableEmitter) {
                // Adding a URL already present emits nothing, so no write happens; with [a] held,
                // adding a leaves storage alone while adding b saves [a, b].
                if (!AdTrackersManager.this.failedTrackers.contains(tracker)) {
                    AdTrackersManager.this.failedTrackers.add(tracker);
                    List<String> failedTrackers = AdTrackersManager.this.failedTrackers;
                    observableEmitter.onNext(failedTrackers.toArray(new String[failedTrackers.size()]));
                    observableEmitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] trackers) {
                AdTrackersManager.saveFailedTrackers(AdTrackersManager.this, trackers);
            }
        });
    }

    public final void notifyReportFailed(String tracker) {
        for (TrackerReportCallback callback : this.callbacks.toArray(new TrackerReportCallback[0])) {
            callback.onTrackerReportFailed(tracker);
        }
    }

    /**
     * The removal runs on the main thread, FailedTrackersConsumer then runs on the IO scheduler,
     * and items, errors and completion reach the three consumers back on the main thread.
     */
    public static void removeFailedTracker(AdTrackersManager adTrackersManager, String tracker) {
        Observable.create(new RemoveFailedTrackerSubscribe(adTrackersManager, tracker)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).doOnNext(new FailedTrackersConsumer(adTrackersManager)).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyTrackersConsumer(adTrackersManager), new ErrorIgnoreConsumer(adTrackersManager), new ReportFailedTrackersAction(adTrackersManager));
    }

    public final void sendTrackerRequest(final String tracker) {
        Single.create(HttpObservables.getString(tracker, null)).subscribeOn(HttpSchedulers.http()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Http.HttpResult<String>>() {
            @Override
            public void accept(Http.HttpResult<String> result) {
                int code = result.code;
                // Integer division groups codes by hundreds, so 200 and 204 both give 2 and count
                // as success.
                if (code / 100 == 2) {
                    AdTrackersManager.removeFailedTracker(AdTrackersManager.this, tracker);
                    for (TrackerReportCallback callback : AdTrackersManager.this.callbacks.toArray(new TrackerReportCallback[0])) {
                        callback.onTrackerReportSuccessed(tracker);
                    }
                    return;
                }
                int category = code / 100;
                // 3xx and 4xx responses are not kept for a retry
                if (category == 3 || category == 4) {
                    AdTrackersManager.removeFailedTracker(AdTrackersManager.this, tracker);
                    return;
                }
                // Every other category ends here, including 1xx, 5xx and a code of 0; for example
                // 503 gives 5, so the URL is kept and saved for retry.
                AdTrackersManager.this.addFailedTracker(tracker);
                AdTrackersManager.this.notifyReportFailed(tracker);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                AdTrackersManager.this.onReportError(tracker, error);
            }
        });
    }
}
