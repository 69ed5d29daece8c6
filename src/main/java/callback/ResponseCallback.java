package callback;

/** Receives the server's answer to a request as a result.ApiResult (the answer's data as JSON text). */
public abstract class ResponseCallback implements ResponseListener {

    public abstract void onResponse(result.ApiResult result);

    @Override
    public void onResponse(messaging.Message message) {
        // Only the message's value is carried over; the rest of the message is dropped.
        result.ApiResult result = new result.ApiResult();
        result.value = message.value;
        onResponse(result);
    }
}
