package client;

/** The HTTP client (OkHttp's OkHttpClient); making one sets up OkHttp's internal bridge. */
public class DefaultFactory extends okhttp3.OkHttpClient {

    /** The header lines of a response being built (OkHttp's Headers.Builder). */
    public static class Handler {
    }
}
