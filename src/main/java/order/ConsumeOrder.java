package order;

/** A Play order the server is told of (purchase.BillingManager sends it as an OrderRequest's body). */
public class ConsumeOrder {

    /**
     * Sent as JSON, so the field names are the wire names and renaming one changes the body.
     */
    public static class OrderInfo {
        public String orderId;
        public String packageName;
        public String purchaseToken;
        public String developerPayload;
    }
}
