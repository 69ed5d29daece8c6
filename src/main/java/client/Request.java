package client;

/** A call of the HTTP client (OkHttp's Call). */
public interface Request extends okhttp3.Call {
}
