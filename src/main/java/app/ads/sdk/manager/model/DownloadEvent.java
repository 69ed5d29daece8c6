package app.ads.sdk.manager.model;

import app.ads.sdk.download.task.DownloadTask;

/** Tells the bus that a download's task was removed. */
public class DownloadEvent {
    public final DownloadItem item;
    public final DownloadTask task;

    /**
     * Keeps the task too, since it may differ from item.task.
     */
    public DownloadEvent(DownloadItem item, DownloadTask task) {
        this.item = item;
        this.task = task;
    }
}
