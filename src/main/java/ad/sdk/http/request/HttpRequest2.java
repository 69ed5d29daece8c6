package ad.sdk.http.request;

/** The SDK's request under this package name. */
public class HttpRequest2<T> extends sdk.internal.core.net.http.HttpRequest2<T> {

    public HttpRequest2(String url) {
        super(url);
    }
}
