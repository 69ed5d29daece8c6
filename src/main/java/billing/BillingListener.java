package billing;

public interface BillingListener {
    /**
     * billing manager is ready for purchase
     */
    void onReady();

    /**
     * @param originalJson original json of the purchase
     * @param signature    signature of the purchase
     */
    void onPurchased(String originalJson, String signature);

    /**
     * @param purchaseJson subscription record json
     */
    void onSubscribed(String purchaseJson);

    /**
     * @param responseCode response code
     */
    void onError(int responseCode);
}
