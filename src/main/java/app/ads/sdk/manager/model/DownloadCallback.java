package app.ads.sdk.manager.model;

import app.ads.sdk.download.task.DownloadTask;

/** Hears of one download on the main thread; onProgress also follows every change of state. */
public abstract class DownloadCallback {
    /**
     * Set once; holders can use it to tell callbacks apart.
     */
    public final Object key;

    public DownloadCallback(Object key) {
        this.key = key;
    }

    public abstract void onStart(DownloadTask task);

    public abstract void onProgress(DownloadTask task);

    public abstract void onPause(DownloadTask task);

    /** result is the downloaded File. */
    public abstract void onComplete(Object result, DownloadTask task);

    /**
     * Empty by default, so only onStart, onProgress, onPause and onComplete must be written.
     */
    public void onError(DownloadTask task) {
    }

    /** The task was removed (its app was installed). */
    public void onCancel(DownloadTask task) {
    }
}
