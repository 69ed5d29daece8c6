package model;

import java.util.List;

/** The player's orders as the server lists them. */
public class PurchaseData {
    /**
     * Never null in a PURCHASES_UPDATED post, because PurchaseDataManager checks it first.
     */
    public List<PurchaseRecord> records;

    public static class PurchaseRecord {
        /** the product's SKU */
        public String id;
        public String orderId;
        /** when a subscription ends, in seconds */
        public long expireSeconds;
    }
}
