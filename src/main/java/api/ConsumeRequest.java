package api;

/** Tells the server that the game has handed out an order (sent by net.RequestManager). */
public class ConsumeRequest extends message.Envelope<ConsumeRequest.Data> {

    public ConsumeRequest() {
        // Created here so callers can fill data.orderId without a null check.
        data = new Data();
    }

    public static class Data {
        public String orderId;
    }
}
