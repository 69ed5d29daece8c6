/*
 * Singleton that sits between the SDK facade and BillingHelper. init creates the helper with this
 * manager as its listener. setSkus records the SKUs and queries their store details, and each
 * successful reply sets a per-type ready flag. onReady goes to the BillingListener in BillingState
 * once both flags hold. An acknowledged purchase is verified and then routed to onSubscribed or
 * onPurchased, depending on which SKU set contains it. Most getters delegate to helper, so they
 * must run between init and destroy.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import events.EventLogger;
import decoder.StringDecoder;

/**
 * don't use new BillingManager
 * use getInstance() instead
 */
class BillingManager implements BillingHelper.Listener {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private BillingHelper helper;
    /**
     * Both flags start true, so with no SKUs set, readiness depends only on the helper. setSkus
     * clears a flag until that type's details query returns OK.
     */
    private boolean inAppReady = true, subsReady = true;

    /**
     * Used only to route verified purchases by SKU type. ArraySet drops duplicates, and setSkus
     * only adds, never clears.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private BillingManager() {
    }

    /**
     * True only after init, with the helper ready and every requested details query answered OK.
     */
    public boolean isBillingInitSuccess() {
        return null != helper && helper.isReady() && inAppReady && subsReady;
    }

    /**
     * Delegates with no null check, so it needs a helper from init that destroy has not cleared.
     */
    public String getPrice(String sku) {
        return helper.getPrice(sku);
    }

    public String getTitle(String sku) {
        return helper.getTitle(sku);
    }

    public long getPriceAmountMicros(String sku) {
        return helper.getPriceAmountMicros(sku);
    }

    public String getDescription(String sku){
        return helper.getDescription(sku);
    }

    public boolean isSubscription(String sku) {
        return helper.isSubscription(sku);
    }

    /** The store's details of a SKU as JSON, "" while unknown. */
    public String getPriceInfo(String sku) {
        // Gives an empty string when the helper has no details for the SKU, for example before its
        // query returns.
        SkuDetails details = helper.getSkuDetails(sku);
        return details != null ? details.getOriginalJson() : "";
    }

    /**
     * Holder idiom: JVM class initialization creates the single instance on the first getInstance
     * call.
     */
    private static final class Holder {
        static final BillingManager INSTANCE = new BillingManager();
    }

    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean launchSkuPurchase(String sku) {
        return helper.launchSkuPurchase(sku);
    }

    public boolean launchPurchaseFlow(String sku, String accountId, String profileId) {
        return helper.launchPurchaseFlow(sku, accountId, profileId);
    }

    /**
     * For example, setSkus(["a"], null) leaves subsReady true and inAppReady false until the
     * in-app query succeeds.
     */
    public void setSkus(String[] inAppSkus, String[] subSkus) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (null != inAppSkus) {
            this.inAppSkus.addAll(Arrays.asList(inAppSkus));
            inAppReady = false;
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), inAppSkus);
        }
        if (null != subSkus) {
            this.subsSkus.addAll(Arrays.asList(subSkus));
            subsReady = false;
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), subSkus);
        }
    }

    /**
     * Skipped when the helper is null or its setup code is not above UNSET_CODE. The flag cleared
     * by setSkus then stays false, so isBillingInitSuccess stays false.
     */
    private void querySkuDetails(final String skuType, String[] skus) {
        if (null != helper && helper.getSetupResponseCode() > BillingHelper.UNSET_CODE) {
            ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skus));
            helper.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    // A failed query is only logged and leaves its flag false, but the readiness
                    // check below still runs.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.d(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "") + result.getResponseCode()
                                        + StringDecoder.decode(new byte[]{}, "")
                                        + result.getDebugMessage());
                    }
                    else {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // Compares the query type with a decoded constant to pick which flag this
                        // reply completes.
                        if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppReady = true;
                        } else {
                            subsReady = true;
                        }
                    }

                    // With both arrays given, the first OK reply finds the other flag false and
                    // stays silent; the second fires onReady.
                    if (inAppReady && subsReady) {
                        // Requires BillingState.listener, which BillingSdk.init sets.
                        BillingState.listener.onReady();
                    }
                }
            });
        }
    }

    /**
     * Helper readiness is ignored here; readiness is reported from the SKU details replies
     * instead.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseToken + StringDecoder.decode(new byte[]{}, "") + responseCode);
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.getSku());
        DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        // A purchase with an empty SKU is logged and dropped before verification.
        if (TextUtils.isEmpty(purchase.getSku())) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Subscription membership is checked first, so a SKU in both sets goes to onSubscribed. An
        // unverified purchase or unknown SKU gets no callback.
        boolean verified = helper.verifyPurchase(purchase);
        if (verified && subsSkus.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventLogger.logEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
            String purchaseJson = "";
            // Adds the activity's package name to the original JSON under a decoded key. If
            // parsing fails, onSubscribed still receives an empty string.
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                json.put(StringDecoder.decode(new byte[]{}, ""), BillingState.activity.getPackageName());
                purchaseJson = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BillingState.listener.onSubscribed(purchaseJson);
        } else if (verified && inAppSkus.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventLogger.logEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);
            BillingState.listener.onPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode) {
        // Forwards every purchases-updated code to onError, whatever its value.
        BillingState.listener.onError(responseCode);
    }


    public void queryPurchases() {
        // Requires setup code OK exactly, stricter than the above-UNSET_CODE test in
        // querySkuDetails. It then queries two decoded purchase types in turn.
        if (null != helper && helper.getSetupResponseCode() == BillingClient.BillingResponseCode.OK) {
            helper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
            helper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void init(Activity context) {
        // The SKU sets and ready flags are not reset here, so they carry over across init calls.
        helper = new BillingHelper(context, this);
    }

    /**
     * destroy manager
     */
    public void destroy(Activity activity) {
        // Once helper is null, isBillingInitSuccess and hasPurchase return false, and the queries
        // are skipped.
        if (null != helper) {
            helper.destroy();
            helper = null;
        }
    }

    public boolean hasPurchase(String sku) {
        return null != helper && helper.hasPurchase(sku);
    }

    public void onResume(Activity activity) {
    }
}
