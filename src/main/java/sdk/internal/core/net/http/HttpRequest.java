/*
 * Sends one request to the ad server with OkHttp and hands the outcome to the main thread. send
 * builds a GET, or a form POST when params is non-empty, and posts the raw status, message and
 * body to an HttpCallback. enqueue adds parsing on top, turning the body into the JsonCallback's
 * type and reporting a parse failure as an error.
 */
package sdk.internal.core.net.http;

import android.os.Handler;
import android.os.Looper;

import com.torrono.sdk.callback.JsonCallback;

import java.io.IOException;
import java.util.Map;

import ad.sdk.http.callback.HttpCallback;
import ad.sdk.http.model.ErrorResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import sdk.internal.core.net.RequestFactory;
import sdk.internal.core.net.http.base.ResponseParser;

/**
 * One request to the ad server: a GET without parameters, else a form POST. It runs on the HTTP
 * client's threads; the callback is called on the main thread.
 */
public class HttpRequest<T> extends ResponseParser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpRequest(String url) {
        super(url);
    }

    /** The answer parsed into the callback's type; an answer that does not parse is an error. */
    public void enqueue(JsonCallback<?> callback) {
        send(new HttpCallback() {
            @Override
            public void onSuccess(ErrorResponse<String> response) {
                Object data;
                try {
                    // Parsing runs on the main thread, since send posts this callback there.
                    data = parse(response.body, callback.getType());
                } catch (RuntimeException e) {
                    // The HTTP status is kept and only msg is replaced, so the caller sees, for
                    // example, code 200 with an "unreadable answer" message.
                    response.msg = "unreadable answer: " + e.getMessage();
                    callback.onError(response);
                    return;
                }
                deliver(callback, data);
            }

            @Override
            public void onError(ErrorResponse<String> response) {
                callback.onError(response);
            }
        });
    }

    private static void fail(HttpCallback callback, String msg) {
        ErrorResponse<String> response = new ErrorResponse<>();
        // Code -1 marks a failure with no HTTP status, such as a bad address or a network error.
        response.code = -1;
        response.msg = msg;
        MAIN.post(() -> callback.onError(response));
    }

    @SuppressWarnings("unchecked")
    private static <R> void deliver(JsonCallback<R> callback, Object data) {
        callback.onSuccess((R) data);
    }

    public void send(HttpCallback callback) {
        // HttpUrl.parse returns null for anything but an http or https URL, so a null or malformed
        // address fails before any call is made.
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        if (address == null) {
            fail(callback, "not an http address: " + url);
            return;
        }
        Request.Builder request = new Request.Builder().url(address);
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are sent as empty fields.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            request.post(form.build());
        }
        RequestFactory.Holder.instance.client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response answer) throws IOException {
                ErrorResponse<String> response = new ErrorResponse<>();
                response.code = answer.code();
                response.msg = answer.message();
                // The body is read and the response closed here on the client thread, because the
                // body can be read only once.
                response.body = answer.body() != null ? answer.body().string() : "";
                answer.close();
                MAIN.post(() -> {
                    // isSuccessful means a 2xx status; any other status, such as 404, goes to
                    // onError with its body.
                    if (answer.isSuccessful()) callback.onSuccess(response);
                    else callback.onError(response);
                });
            }
        });
    }
}
