package netproxy;

import http.HttpListener;
import http.HttpRequest;

/** One attempt of the racer (endpoint.UrlCall) under the names of the netproxy twin. */
public class ProxyRequest extends endpoint.UrlCall implements HttpRequest {

    /**
     * Both arguments go unchanged to UrlCall; this class adds no behaviour of its own.
     */
    public ProxyRequest(String url, HttpListener listener) {
        super(url, listener);
    }
}
