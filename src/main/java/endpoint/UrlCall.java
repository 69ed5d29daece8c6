package endpoint;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

/** One attempt of the racer: opens the socket at one URL and reports how that went; the winner stays open. */
public class UrlCall extends transport.ManagedSocket implements HttpCall {

    /**
     * An attempt is RUNNING until its first outcome. After that, no callback fires for it again.
     */
    public enum State {
        RUNNING, OPEN, FAILED, ERROR;

        /** The netproxy twin's name for a call that ended without an answer. */
        public static final State CANCELED = ERROR;
    }

    private final HttpCallback callback;
    private State state = State.RUNNING;

    public UrlCall(String url, HttpCallback callback) {
        super(url);
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    @Override
    public void cancel() {
        // A cancel before any outcome counts as ERROR, so a handshake that arrives late is
        // ignored.
        if (state == State.RUNNING) {
            state = State.CANCELED;
        }
        super.cancel();
    }

    @Override
    protected void onHandshake(HttpResponse response) {
        // Only the first outcome is reported. A handshake after a cancel or a failure is dropped.
        if (state != State.RUNNING) {
            return;
        }
        state = State.OPEN;
        callback.onSuccess(this, response);
    }

    @Override
    protected void onHandshakeFailure(Throwable error, HttpResponse response) {
        if (state != State.RUNNING) {
            return;
        }
        // An answer other than 101 Switching Protocols is a refusal and carries its status. No
        // answer, or a 101 that still failed, is an error.
        if (response != null && response.response.code() != 101) {
            state = State.FAILED;
            callback.onFailure(this, response.response.code(), response.response.message());
        } else {
            state = State.ERROR;
            callback.onError(this, error, response);
        }
    }
}
