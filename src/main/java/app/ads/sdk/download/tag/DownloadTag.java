package app.ads.sdk.download.tag;

/** What to download: the file's URL. */
public class DownloadTag {
    public final String url;

    public DownloadTag(String url) {
        // DownloadItem also derives the file name from this URL.
        this.url = url;
    }
}
