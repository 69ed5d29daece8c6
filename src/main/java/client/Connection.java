package client;

/** A connection of the HTTP client (OkHttp's Connection). */
public interface Connection extends okhttp3.Connection {
}
