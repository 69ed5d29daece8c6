package ad.sdk.http.callback;

import ad.sdk.http.model.ErrorResponse;

/** Receives a request's plain answer on the main thread: onSuccess for a 2xx code, else onError. */
public interface HttpCallback {
    /**
     * The body holds the answer's text.
     */
    void onSuccess(ErrorResponse<String> response);

    /**
     * A code of -1 means no answer came at all.
     */
    void onError(ErrorResponse<String> response);
}
