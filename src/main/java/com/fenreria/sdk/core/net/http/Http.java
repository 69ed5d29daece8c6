package com.fenreria.sdk.core.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One blocking HTTP request to the ad server, made with OkHttp. Any status is a result; only a
 * failed connection throws.
 */
public class Http {
    /**
     * One shared client; a client with its own timeout comes from newBuilder, so it shares this
     * one's connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request.Builder request;
    private final OkHttpClient client;
    private final byte[] body;
    /**
     * Volatile so cancel on another thread sees the call that the blocking execute set.
     */
    private volatile Call call;

    private Http(HttpBuilder builder) {
        // The url is taken at build time, so appendQueryString must come before build.
        request = builder.request.url(builder.url);
        // A timeout of 0 or less keeps OkHttp's default timeouts.
        client = builder.timeout > 0 ? CLIENT.newBuilder()
                .connectTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeout, TimeUnit.MILLISECONDS).build() : CLIENT;
        body = builder.body;
    }

    public void cancel() {
        // Read once so execute clearing the field cannot null it between the check and the cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /**
     * Once the response has come, cancel no longer reaches the call, so a stream already handed
     * out stays readable.
     */
    private Response execute(Request r) throws IOException {
        Call c = client.newCall(r);
        call = c;
        try {
            // Blocks the calling thread, which must not be the main thread.
            return c.execute();
        } finally {
            call = null;
        }
    }

    public HttpResult<String> getExt() throws IOException {
        try (Response response = execute(request.get().build())) {
            return new HttpResult<>(response.code(), response.body().string());
        }
    }

    /**
     * The stream is the open response body; the reader closes it. Any answer but 200 is closed here and has none.
     */
    public HttpResult<InputStream> getStreamExt() throws IOException {
        Response response = execute(request.get().build());
        if (response.code() != 200) {
            // Closed here to free the connection, since the caller gets no stream to close.
            response.close();
            return new HttpResult<>(response.code(), null);
        }
        return new HttpResult<>(response.code(), response.body().byteStream());
    }

    public HttpResult<String> postExt() throws IOException {
        // A null body posts zero bytes with no content type.
        RequestBody requestBody = RequestBody.create(null, body == null ? new byte[0] : body);
        try (Response response = execute(request.post(requestBody).build())) {
            return new HttpResult<>(response.code(), response.body().string());
        }
    }

    public static class HttpResult<T> {
        public final int code;
        public final T data;

        public HttpResult(int code, T data) {
            this.code = code;
            this.data = data;
        }
    }

    public static class HttpBuilder {
        private final Request.Builder request = new Request.Builder();
        private String url;
        private int timeout;
        private byte[] body;

        public HttpBuilder(String url) {
            this.url = url;
        }

        /**
         * Timeout in milliseconds for connecting and for each read.
         */
        public HttpBuilder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Appends key, value, key, value, ... as an encoded query string.
         */
        public HttpBuilder appendQueryString(String[] keyValues) throws UnsupportedEncodingException {
            StringBuilder query = new StringBuilder(url);
            // i + 1 < length skips a trailing key with no value; e.g. {"a","1","b"} adds only a=1.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // Each pair checks for "?", so the first adds '?' and later ones '&', also when
                // url already has a query.
                query.append(query.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
            url = query.toString();
            return this;
        }

        public HttpBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpBuilder header(String name, String value) {
            // Replaces any earlier value of a header with the same name.
            request.header(name, value);
            return this;
        }

        public Http build() {
            return new Http(this);
        }
    }
}
