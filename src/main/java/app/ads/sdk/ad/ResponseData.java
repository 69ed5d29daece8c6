package app.ads.sdk.ad;

/** What the video cache knows of a source: its length and its type. */
public class ResponseData {
    public final String url;
    public final long length;
    public final String mime;

    /**
     * Fields are final; a changed length or type needs a new object.
     */
    public ResponseData(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
