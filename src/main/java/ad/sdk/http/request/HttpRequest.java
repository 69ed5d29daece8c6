package ad.sdk.http.request;

/** The SDK's request under this package name. */
public class HttpRequest<T> extends sdk.internal.core.net.http.HttpRequest<T> {

    /**
     * Only passes the URL on; the request itself is the parent's.
     */
    public HttpRequest(String url) {
        super(url);
    }
}
