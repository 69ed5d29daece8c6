package requests;

/** Uploads a Play purchase for the server to verify. */
public class PurchaseRequest {
    public PurchaseInfo info;
    public String productId;

    public static class PurchaseInfo {
        /** the purchase's JSON as Play signed it */
        public String orderData;
        /**
         * Play's signature covers orderData exactly as received, so neither may be altered before
         * upload.
         */
        public String signature;
        public String packageName;
    }
}
