/*
 * Adapts the racer's HttpCallback to methods that take an HttpRequest: each default HttpCall
 * method casts the call and forwards it to the matching HttpRequest overload, which implementers
 * write instead.
 */
package http;

/** The racer's callback (HttpCallback) under the names and types the netproxy twin uses. */
public interface HttpListener extends HttpCallback {

    void onSuccess(HttpRequest request, HttpResponse response);

    void onFailure(HttpRequest request, int statusCode, String errorResponse);

    void onError(HttpRequest request, Throwable error, HttpResponse response);

    @Override
    default void onSuccess(HttpCall call, HttpResponse response) {
        // The cast throws ClassCastException unless the call implements HttpRequest, as
        // netproxy.ProxyRequest does when it passes itself to these callbacks.
        onSuccess((HttpRequest) call, response);
    }

    @Override
    default void onFailure(HttpCall call, int statusCode, String errorResponse) {
        onFailure((HttpRequest) call, statusCode, errorResponse);
    }

    @Override
    default void onError(HttpCall call, Throwable error, HttpResponse response) {
        onError((HttpRequest) call, error, response);
    }
}
