/*
 * Turns HTTP outcomes into calls on a RequestCallback. handleResult covers failed requests and
 * maps the status code or a timeout message to a fixed error code. parseBody covers received
 * bodies, treats code 0 as success and passes the parsed root to the ResultParse.
 */
package app.net.response;

import android.text.TextUtils;

import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.net.base.ResultParse;
import com.fenreria.sdk.core.net.http.Http;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseHandler<T> {
    public final ResultParse<T> parser;
    public final RequestCallback<T> callback;

    public ResponseHandler(ResultParse<T> parser, RequestCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    public void handleResult(Http.HttpResult<String> result, Throwable throwable) {
        if (callback != null) {
            // handle bad http response code
            int code = result != null ? result.code : -1;
            String requestId = result != null ? result.data : null;

            int fenreriaCode;
            // Status ranges are checked before the throwable: 404 gives -1005 and 503 gives -1002,
            // both with an empty message, even when a timeout was thrown.
            if (code >= 400 && code < 500) {
                fenreriaCode = -1005;
            } else if (code >= 500 && code < 600) {
                fenreriaCode = -1002;
            } else if (throwable != null && throwable.getMessage() != null
                    && throwable.getMessage().toLowerCase().contains("timeout")) {
                fenreriaCode = -1003;
            } else {
                // handle unknown error
                callback.onFailed(
                        -1001, throwable != null ? throwable.getMessage() : "", requestId);
                return;
            }

            callback.onFailed(fenreriaCode, "", requestId);
        }
    }

    public void parseBody(String bodyStr) {
        try {
            final JsonElement root = new JsonParser().parse(bodyStr);
            JsonObject object = root.getAsJsonObject();

            // The status is read from "code", or else from "ret"; with neither key, -1000 remains
            // and the body is treated as an error. A value that is not an integer throws and lands
            // in the outer catch.
            int code = -1000;
            if (object.has("code")) {
                code = object.get("code").getAsInt();
            } else if (object.has("ret")) {
                code = object.get("ret").getAsInt();
            }

            if (code == 0) {
                // parse response to T object
                if (callback != null) {
                    T body = parser.parse(root);
                    callback.onSuccessed(body);
                }
            } else {
                // handle otherwise error
                String message = null;
                // Messages are tried in the order user_msg, message, msg, error, and the first
                // non-empty one is kept; a value that can't be read as a string ends the search
                // with what was found so far.
                try {
                    if (object.has("user_msg")) {
                        message = object.get("user_msg").getAsString();
                    }
                    if (TextUtils.isEmpty(message) && object.has("message")) {
                        message = object.get("message").getAsString();
                    }
                    if (TextUtils.isEmpty(message) && object.has("msg")) {
                        message = object.get("msg").getAsString();
                    }
                    if (TextUtils.isEmpty(message) && object.has("error")) {
                        message = object.get("error").getAsString();
                    }
                } catch (Exception ignore) {
                }

                if (callback != null) {
                    callback.onFailed(code, message, bodyStr);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(-1000, "Gửi yêu cầu thất bại", bodyStr);
            }
        }
    }
}
