/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, the 3.x API the game calls), which no registry
 * here serves. The store it stands for sells nothing and owns nothing: the client connects, knows no product, and a
 * purchase flow ends unpaid (USER_CANCELED). Only a test's own call stocks a product (stockForTest) or lets the next
 * flow for a SKU end in a purchase (payNextFlowForTest); a test may also make the store unreachable
 * (unavailableForTest). Answers come on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    // The store, as the device sees it: products on sale, purchases owned, every purchase made.
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static Purchase nextPayment;
    private static boolean unavailable;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the store sells this product. */
    public static synchronized void stockForTest(SkuDetails product) {
        products.put(product.getSku(), product);
    }

    /** Test hook: the next flow launched for this purchase's SKU is paid and ends in it. */
    public static synchronized void payNextFlowForTest(Purchase purchase) {
        nextPayment = purchase;
    }

    /** Test hook: the store cannot be reached; a connection answers BILLING_UNAVAILABLE. */
    public static synchronized void unavailableForTest() {
        unavailable = true;
    }

    /** Test hook: an empty store again, reachable. */
    public static synchronized void resetForTest() {
        unavailable = false;
        products.clear();
        owned.clear();
        history.clear();
        nextPayment = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build accepts a missing listener and ignores whether enablePendingPurchases was called,
         * unlike the library's builder, which throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final int code;
        synchronized (BillingClient.class) {
            code = unavailable ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK;
        }
        ready = code == BillingResponseCode.OK;
        handler.post(() -> stateListener.onBillingSetupFinished(result(code)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers OK for every feature, where the library checks the feature and can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    /**
     * The activity is ignored and no purchase screen opens, unlike the library.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        synchronized (BillingClient.class) {
            if (!ready) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED);
            }
            if (!products.containsKey(sku)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            }
        }
        handler.post(() -> {
            Purchase paid;
            synchronized (BillingClient.class) {
                paid = nextPayment != null && sku.equals(nextPayment.getSku()) ? nextPayment : null;
                if (paid != null) {
                    nextPayment = null;
                    owned.put(paid.getPurchaseToken(), paid);
                    history.add(paid);
                }
            }
            if (paid == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(paid);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
            }
        });
        return result(BillingResponseCode.OK);
    }

    /**
     * Unlike the library, which answers SERVICE_DISCONNECTED when not connected, this call and the
     * consume, acknowledge and history calls never check the connection, so they still answer
     * before startConnection or after endConnection.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails product = products.get(sku);
                if (product != null && product.getType().equals(params.type)) {
                    found.add(product);
                }
            }
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final int code;
        synchronized (BillingClient.class) {
            code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(() -> consumeListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        final int code;
        synchronized (BillingClient.class) {
            Purchase purchase = owned.get(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(() -> ackListener.onAcknowledgePurchaseResponse(result(code)));
    }

    /** The owned purchases of products of this type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned.values()) {
                if (isOfType(purchase, skuType)) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), list);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : history) {
                if (isOfType(purchase, skuType)) {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                }
            }
        }
        handler.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }

    private static boolean isOfType(Purchase purchase, String skuType) {
        SkuDetails product = products.get(purchase.getSku());
        return product != null && product.getType().equals(skuType);
    }
}
