package http;

/** Hears how one attempt of the URL racer ended: an answer that opened it, a refusing answer, or an error. */
public interface HttpCallback {

    void onSuccess(HttpCall call, HttpResponse response);

    /**
     * A refusing answer, with its status code and reason phrase.
     */
    void onFailure(HttpCall call, int statusCode, String errorResponse);

    void onError(HttpCall call, Throwable error, HttpResponse response);
}
