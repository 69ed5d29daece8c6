package app.ads.sdk.manager.model;

import app.ads.sdk.download.task.DownloadTask;

/** A download the manager holds, with its task record. */
public class DownloadItem {
    public final DownloadTask task;

    public DownloadItem(DownloadTask task) {
        this.task = task;
    }

    /** A waiting or running download stops. */
    public void pause() {
        if (task.status == 1 || task.status == 2) task.status = 3;
    }

    /** The task is dropped: it no longer downloads. */
    public void removeTask(DownloadTask removed) {
        pause();
        removed.status = 0;
    }
}
