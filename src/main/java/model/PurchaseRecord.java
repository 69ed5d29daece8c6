package model;

/** A purchase log entry: where the purchase started and its SKU. */
public class PurchaseRecord {

    /**
     * This type is separate from PurchaseData.PurchaseRecord, despite the shared name.
     */
    public String source;

    public String sku;
}
