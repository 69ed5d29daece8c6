/*
 * Adds a chainable withParams and an execute that hands the request to enqueue with a JSON
 * callback.
 */
package ads.sdk.core.net.request;

import com.torrono.sdk.callback.JsonCallback;

import java.util.Map;

/** The SDK's request under this package name. */
public class HttpRequest2<T> extends sdk.internal.core.net.http.HttpRequest<T> {

    public HttpRequest2(String url) {
        super(url);
    }

    /**
     * Returns this same request so calls can chain.
     */
    public HttpRequest2<T> withParams(Map<String, String> params) {
        return (HttpRequest2<T>) params(params);
    }

    public void execute(JsonCallback<?> callback) {
        enqueue(callback);
    }
}
