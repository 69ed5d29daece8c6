package callback;

/** Receives the server's answer to an api.ApiClient request. */
public interface ResponseListener {
    /**
     * Called with the whole answer message; ResponseCallback turns it into an ApiResult.
     */
    void onResponse(messaging.Message message);
}
