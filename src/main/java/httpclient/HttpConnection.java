package httpclient;

/** A connection of the HTTP client (OkHttp's Connection). */
public interface HttpConnection extends okhttp3.Connection {
}
