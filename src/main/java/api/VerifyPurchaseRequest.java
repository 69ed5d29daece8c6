package api;

/** Uploads a Play purchase, as Play signed it, for the server to verify (sent by net.RequestManager). */
public class VerifyPurchaseRequest extends message.Envelope<VerifyPurchaseRequest.Data> {

    public VerifyPurchaseRequest() {
        data = new Data();
    }

    public static class Data {
        /**
         * Kept as the exact string Play signed; any reformatting would no longer match the
         * signature.
         */
        public String purchaseJson;
        public String signature;
        public String packageName;
    }
}
