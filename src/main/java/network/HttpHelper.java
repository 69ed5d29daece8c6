package network;

/** The blocking HTTP calls of the uploaders (garbeLix.HttpUtils) under the names they use. */
public class HttpHelper extends garbeLix.HttpUtils {

    /**
     * Blocks until the server answers, so keep it off the UI thread.
     */
    public static String get(String url) {
        return getSync(url);
    }

    public static String post(String url, String body) {
        return postBody(url, body);
    }
}
