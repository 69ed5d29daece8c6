/*
 * Wraps the Google Play Billing client for one Activity: it connects on construction, caches
 * SkuDetails by SKU, launches purchase flows and settles purchases. Purchases reported by the
 * client, by purchase queries or by history queries all pass through onPurchasesUpdated into
 * handlePurchase. handlePurchase acknowledges subscription purchases and consumes all others, then
 * records them in ownedPurchases, notifies the Listener and reports revenue. Every client call
 * goes through runWhenConnected, which reconnects first when the connection flag is down. The
 * cached details map is the lock for itself, and it also decides whether a SKU counts as a
 * subscription.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.PurchaseRecord;
import strings.StringDecoder;

/**
 * Utility class for Google Play Billing.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String EMPTY_STRING = StringDecoder.decode(new byte[]{}, "");

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public interface Callback {
        void onResult(int responseCode);
    }

    // The billing client, reference to google billing library
    private BillingClient billingClient;

    /**
     * Receives setup, update, acknowledge and consume events; it is called from billing client
     * callbacks.
     */
    private final Listener listener;

    /**
     * Filled only by querySkuDetails responses, keyed by SKU; each read and write in this class
     * synchronizes on this map, and a later response for the same SKU replaces the earlier entry.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Set true only on an OK setup result and set false on service disconnect; runWhenConnected
     * uses it to decide whether to reconnect.
     */
    private boolean isConnected;

    /**
     * Filled from acknowledge and consume callbacks, and cleared before each OK purchase query
     * result is replayed; hasPurchase reads it.
     */
    private final Set<Purchase> ownedPurchases = new HashSet<>();

    private Set<String> inAppSkus = new ArraySet<>();

    /**
     * Fallback for the subscription checks when a SKU has no cached details.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();

    /**
     * Created lazily on the first consumePurchase call; tokens are added and never removed, so
     * each token is consumed at most once per manager.
     */
    private Set<String> consumingTokens;

    /**
     * The Activity is kept for the billing flow and toasts; this object is also registered as the
     * client's PurchasesUpdatedListener, so purchase results arrive in onPurchasesUpdated.
     */
    public BillingManager(Activity activity, Listener purchasesHandler) {
        AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.mActivity = activity;
        listener = purchasesHandler;
        // Creates a new build of billing client
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // listener.onReady fires only after an OK setup, and never on failure. It runs before
        // setupResponseCode is stored, so on the first connect isReady() still returns false
        // inside onReady.
        startConnection(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
                AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * True only once a setup finished with OK. The code is stored after the connect callback runs
     * and is not reset on disconnect.
     */
    boolean isSetupSuccessful() {
        return setupResponseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Cached lookup that returns an empty string, not null, when the SKU has no details yet; the
     * other price getters below follow the same pattern.
     */
    public String getPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPrice();
                }
            }
        }
        return "";
    }

    public String getOriginalPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getOriginalPrice();
                }
            }
        }
        return "";
    }

    /**
     * Returns null until querySkuDetails has cached details for this SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            }
        }
        return null;
    }
    /**
     * Returns 0 when no details are cached, so a caller cannot tell this apart from a real zero
     * price.
     */
    public long getPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPriceAmountMicros();
                }
            }
        }
        return 0;
    }

    public String getPriceCurrencyCode(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null) {
                    return skuDetails.getPriceCurrencyCode();
                }
            }
        }
        return "";
    }


    /**
     * Goes through getSkuDetails, so it uses the same lock and the same empty-string fallback.
     */
    public String getTitle(String sku) {
        SkuDetails skuDetails = getSkuDetails(sku);
        return skuDetails != null ? skuDetails.getTitle() : "";
    }

    public String getDescription(String sku) {
        SkuDetails skuDetails = getSkuDetails(sku);
        return skuDetails != null ? skuDetails.getDescription() : "";
    }

    public boolean isReady() {
        return isSetupSuccessful();
    }

    /** Whether a purchase of the SKU was acknowledged or consumed since the purchases were last queried. */
    public boolean hasPurchase(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (TextUtils.equals(purchase.getSku(), sku)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // The listener hears the raw response code before any purchase is handled, including for
        // purchases replayed from queries.
        listener.onPurchasesUpdated(responseCode);
        // A null list with OK handles nothing, and each purchase is settled on its own.
        if (responseCode == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "")); //Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show(); //Handle an error caused by a user cancelling the purchase flow.
        } else {
            // Handle any other error codes.
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    /**
     * Initialise purchase flow
     */
    public boolean launchSkuPurchase(String sku) {
        return launchPurchaseFlow(sku, "", "");
    }

    /**
     * Fails fast with false when the SKU's details were never fetched, so querySkuDetails must
     * complete first.
     */
    public boolean launchPurchaseFlow(String sku, String accountId, String profileId) {
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(sku)) {
                return false;
            }
            SkuDetails skuDetails = skuDetailsMap.get(sku);
            return launchBillingFlowWithIds(skuDetails, accountId, profileId);
        }
    }

    public boolean launchBillingFlow(SkuDetails skuDetails) {
        return launchBillingFlowWithIds(skuDetails, "", "");
    }

    /**
     * Returns false without contacting the client unless setup finished with OK. True means only
     * that the flow launched; the purchase result arrives later in onPurchasesUpdated.
     */
    public boolean launchBillingFlowWithIds(SkuDetails skuDetails, String accountId, String profileId) {
        if (!isSetupSuccessful()) {
            return false;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + accountId + StringDecoder.decode(new byte[]{}, "") + profileId);
        BillingFlowParams flowParams;
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(profileId)) {
            flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build();
        } else {
            flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        }

        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, flowParams);
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * After this the client reference is null, so later client calls here would fail;
     * handlePurchasesResult checks for null.
     */
    public void destroy() {
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The connection is ended only when the client reports ready; otherwise the client object
        // is kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private final Activity mActivity;

    /**
     * The SKUs are recorded in the local type sets right away, before any connection, and the
     * caller's listener is called with every response, including failures and a null list.
     */
    public void querySkuDetails(final String skuType, final List<String> skus, final SkuDetailsResponseListener skuDetailsListener) {
        // The SKUs go into inAppSkus when skuType equals a decoded type string, and otherwise into
        // subscriptionSkus, which the subscription checks use as a fallback.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            this.inAppSkus.addAll(skus);
        } else {
            subscriptionSkus.addAll(skus);
        }
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                params.setSkusList(skus).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Only an OK response with a list updates the cache, and existing entries
                        // for other SKUs are kept.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails details : skuDetailsList) {
                                    AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + details);
                                    skuDetailsMap.put(details.getSku(), details);
                                }
                            }
                        }
                        skuDetailsListener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Only the token is sent to the client, and onConsumed reports the client's raw code, success
     * or not. A repeated call with a token already seen returns at once with no callback.
     */
    public void consumePurchase(final String purchaseToken, String orderId) {
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(purchaseToken)) {
            AppLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The token is marked before the client is reached, so if the connection fails the token
        // stays marked and later calls for it do nothing.
        consumingTokens.add(purchaseToken);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                listener.onConsumed(token, billingResult.getResponseCode());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
                consumeParamsBuilder.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(consumeParamsBuilder.build(), consumeListener);
            }
        });
    }

    /**
     * The value of setupResponseCode until the first setup finishes.
     */
    public static final int UNSET_CODE = -1;

    // Billing setup response code.
    private int setupResponseCode = UNSET_CODE;

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    /**
     * Handling purchase, either acknowledge subscriptionSkus purchases, or consume in-app purchases
     */
    private void handlePurchase(final Purchase purchase) {
        PurchaseRecord purchaseLog = new PurchaseRecord();
        purchaseLog.source = AppGlobals.purchaseSource;
        purchaseLog.sku = purchase.getSku();

        AppLog.d(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        // Pending and other non-purchased states are skipped without being recorded, so they are
        // settled only when a later update or query reports them as purchased.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Acknowledging keeps a subscription owned; consuming lets an in-app product be bought
        // again.
        if (isSubscriptionPurchase(purchase)) {
            final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            final Purchase ackToken = purchase;
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // This branch records the purchase and notifies the listener whatever the
                    // acknowledge response code is, and it reports revenue only when an order ID
                    // exists.
                    ownedPurchases.add(ackToken);
                    listener.onPurchaseAcknowledged(ackToken);
                    AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ackToken.getOriginalJson());
                    if (ackToken != null && !TextUtils.isEmpty(ackToken.getOrderId())) {
                        reportPurchase(ackToken, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            final Purchase ackToken = purchase;
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // In the consume branch the purchase is recorded, notified and reported only
                    // on OK; a failed consume leaves no trace here.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ownedPurchases.add(ackToken);
                        listener.onPurchaseAcknowledged(ackToken);
                        AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ackToken.getOriginalJson());
                        reportPurchase(ackToken, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        }
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    /**
     * Cached details decide first by their type string. Without them, a SKU counts as a
     * subscription when it was queried as a non-matching type or starts with a decoded prefix.
     */
    public boolean isSubscriptionPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            // getSku() must not be null here, or startsWith throws.
            return subscriptionSkus.contains(purchase.getSku()) || purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public boolean isSubscription(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Results are ignored after destroy, or when the query failed.
     */
    private void handlePurchasesResult(Purchase.PurchasesResult result) {
        if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Clearing first lets the replay below rebuild ownedPurchases from the current query
            // alone; the set refills asynchronously as acknowledge and consume callbacks return.
            ownedPurchases.clear();
            BillingResult.Builder builder = BillingResult.newBuilder();
            builder.setResponseCode(BillingResponseCode.OK);
            // A synthetic OK result sends the queried purchases through the normal update path, so
            // they are settled again and the listener also receives onPurchasesUpdated.
            onPurchasesUpdated(builder.build(), result.getPurchasesList());
        } else {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Checks one decoded feature string; a non-OK result is logged, and any non-OK code gives
     * false.
     */
    public boolean isFeatureSupported() {
        BillingResult result = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (result.getResponseCode() != BillingResponseCode.OK) {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Runs two synchronous queries on the callback thread and merges them into one result before
     * handling, so the listener sees a single replay.
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {

                // Both timing logs measure from this one start time, so the second shows the total
                // time of both queries.
                long time = System.currentTimeMillis();
                final Purchase.PurchasesResult result = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                // When the feature check fails, only the first query is handled, even if that
                // query itself failed.
                if (!isFeatureSupported()) {
                    if (result.getResponseCode() == BillingResponseCode.OK) {
                        AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result.getResponseCode());
                    }
                    handlePurchasesResult(result);
                    return;
                }

                Purchase.PurchasesResult result2 = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                AppLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result2.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + result2.getPurchasesList().size());

                // The second list is appended in place to the first result's list; a failed second
                // query leaves the first result unchanged.
                if (result2.getResponseCode() == BillingResponseCode.OK) {
                    result.getPurchasesList().addAll(result2.getPurchasesList());
                } else {
                    AppLog.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                handlePurchasesResult(result);
            }
        });
    }

    /** The owned purchases of one SKU type, handled as new ones are. */
    public void queryPurchases(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Handles a single query; like the merged query, an OK result first clears
                // ownedPurchases.
                handlePurchasesResult(billingClient.queryPurchases(skuType));
            }
        });
    }

    /**
     * Turns each history record into a Purchase built from its JSON and signature, then replays
     * the records as owned purchases. History entries are therefore acknowledged or consumed like
     * current ones.
     */
    public void queryPurchaseHistory(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // For one decoded type, the history query is skipped when the feature check fails.
                if (skuType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    if (!isFeatureSupported()) {
                        return;
                    }
                }
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        try {

                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                List<Purchase> purchases = new ArrayList<>();

                                // Purchase parsing can throw on bad JSON; the catch below stops
                                // the whole batch, so none of it is handled.
                                for (PurchaseHistoryRecord r : purchaseHistoryRecordList) {
                                    purchases.add(new Purchase(r.getOriginalJson(), r.getSignature()));
                                }

                                Purchase.PurchasesResult pres = new Purchase.PurchasesResult(billingResult, purchases);

                                AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + pres.getPurchasesList());
                                handlePurchasesResult(pres);
                            } else {
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Google Play Billing Client Setup
     */
    public void startConnection(final Runnable onConnected) {
        // Each call registers a new state listener on the same client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int connectedCode = billingResult.getResponseCode();

                AppLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + connectedCode);
                // On a non-OK result, onConnected is dropped and not retried.
                if (connectedCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                // The code is stored after onConnected runs, whatever its value.
                setupResponseCode = connectedCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A later runWhenConnected call will reconnect; setupResponseCode keeps its last
                // value, so isReady() can stay true while disconnected.
                isConnected = false;
            }
        });
    }

    /**
     * Runs the task at once while connected, and otherwise only after a successful reconnect; a
     * failed reconnect drops the task silently.
     */
    private void runWhenConnected(final Runnable runnable) {
        if (isConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * onPurchaseAcknowledged is called after both acknowledgement and consumption in
     * handlePurchase; onConsumed is called only for consumePurchase.
     */
    public interface Listener {
        void onPurchasesUpdated(int responseCode);

        void onPurchaseAcknowledged(Purchase purchase);

        void onConsumed(String purchaseToken, int responseCode);

        void onReady();
    }

    /**
     * Reporting needs cached details for the SKU, so purchases handled before querySkuDetails has
     * completed are not reported.
     */
    private void reportPurchase(Purchase purchase, String type) {
        if (purchase == null) {
            return;
        }

        SkuDetails skuDetails = getSkuDetails(purchase.getSku());

        if (skuDetails == null) {
            return;
        }

        // The type argument picks one of two decoded source labels.
        String from = StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
            from = StringDecoder.decode(new byte[]{}, "");
        }

        // The price is converted from micros to units, for example 4990000 micros gives 4.99.
        double revenue = skuDetails.getPriceAmountMicros() / 1000000.0;
        String currencyCode = skuDetails.getPriceCurrencyCode();
        String transactionId = purchase.getOrderId();
        try {
            // Any exception from the revenue tracker is printed and swallowed, so the reflective
            // report below still runs.
            com.appsflyer.AdjustHelper.trackRevenue(from, revenue, currencyCode, transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Optional analytics reporter, looked up by reflection
        try {
            // Calls a static method looked up by name with the application context, the source
            // label and a string built from the price, the currency and the micros. A missing
            // class or method is printed and ignored.
            Class analytics = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method reportIapEvent = analytics.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class, String.class);
            reportIapEvent.invoke(null, AppGlobals.context.getApplicationContext(), from, skuDetails.getPrice() + StringDecoder.decode(new byte[]{}, "") + currencyCode + StringDecoder.decode(new byte[]{}, "") + skuDetails.getPriceAmountMicros());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
