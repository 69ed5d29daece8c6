package app.ads.sdk.download.task;

/** One download's record: its key, the file it writes, its state and what it is for. */
public class DownloadTask {
    /** 0 none, 1 waiting, 2 loading, 3 paused, 4 error, 5 done */
    public int status;
    public String tag, path;
    public Object info;
}
