package httpclient;

/** A call of the HTTP client (OkHttp's Call). */
public interface HttpCall extends okhttp3.Call {
}
