package notification;

/** The server's news of an order: its status, its id, and the product with its expiry and Play data. */
public class PurchaseStatusMessage {
    public int status;
    public long id;
    public Details purchaseDetails;

    /**
     * info carries the same Play data that a PurchaseRequest uploads for verification.
     */
    public static class Details {
        public String productId;
        public long expireTime;
        public requests.PurchaseRequest.PurchaseInfo info;
    }
}
