package ads.sdk.core.net.error;

/** A request's outcome: the HTTP code (-1 when none came), a message and the answer's text. */
public class ErrorResponse<T> {
    public int code;
    public String msg;
    public T body;

    /**
     * Same as the code field, for callers that use getters.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
