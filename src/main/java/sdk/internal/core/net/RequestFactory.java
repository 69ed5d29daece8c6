package sdk.internal.core.net;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The SDK's one HTTP client, and the application it was started with. */
public class RequestFactory {
    /**
     * Set by whoever starts the SDK, and null until then.
     */
    public Application application;
    /**
     * Shared by all requests so they reuse one connection pool. Each request has 10 s to connect
     * and 10 s between reads.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static class Holder {
        /**
         * Created on first use of Holder, which the class loader does exactly once.
         */
        public static final RequestFactory instance = new RequestFactory();
    }
}
