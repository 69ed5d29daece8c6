package network;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Blocking HTTP calls of the uploaders: the answer's body, or null when the call fails. */
public class HttpHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static String get(String url) {
        return call(url, null);
    }

    public static String post(String url, String body) {
        return call(url, body);
    }

    private static String call(String url, String body) {
        try {
            Request.Builder request = new Request.Builder().url(url);
            if (body != null) {
                request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
