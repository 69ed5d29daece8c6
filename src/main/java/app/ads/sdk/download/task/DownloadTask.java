package app.ads.sdk.download.task;

/** One download's record: its key, the file it writes, its state and what it is for. */
public class DownloadTask {
    /** 0 none, 1 waiting, 2 loading, 3 paused, 4 error, 5 done */
    public volatile int status;
    public String tag, url, folder, fileName, path;
    public Object info;
    /** Bytes written and in all (-1 while unknown), bytes a second, and the share done (0 to 1). */
    public long downloadedSize, totalSize, speed;
    /**
     * Stays 0 while totalSize is unknown and is set to 1 on completion.
     */
    public float progress;
}
