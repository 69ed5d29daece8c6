package billing;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import events.EventLogger;
import decoder.StringDecoder;

public class BillingSdk {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * init billing manager
     *
     * @param activity
     * @param listener
     */
    public static void init(Activity activity, BillingListener listener) {
        DebugLog.setDebug(AppInfo.isDebug(activity));
        BillingState.activity = activity;
        BillingState.listener = listener;
        BillingManager.getInstance().init(activity);

        ArrayMap<String, Object> map = new ArrayMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }};
        EventLogger.logEvent(StringDecoder.decode(new byte[]{}, ""), map);
    }

    /**
     * resume billing manager
     *
     * @param activity
     */
    public static void onResume(Activity activity) {
        BillingManager.getInstance().onResume(activity);
    }

    /**
     * destroy billing manager
     */
    public static void destroy(Activity activity) {
        BillingManager.getInstance().destroy(activity);
    }

    /**
     * @param key public key
     */
    public static void setPublicKey(String key) {
        BillingState.publicKey = key;
    }

    /**
     * @return true if ready
     */
    public static boolean isBillingInitSuccess() {
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    /**
     * @param inAppSkus inapp sku
     * @param subSkus   subscription sku
     */
    public static void setSkus(String[] inAppSkus, String[] subSkus) {
        BillingManager.getInstance().setSkus(inAppSkus, subSkus);
    }

    public static void queryPurchases() {
        BillingManager.getInstance().queryPurchases();
    }

    /**
     * launch purchase flow
     * @param sku
     */
    public static void launchBillingFlow(String sku) {
        launchOnUiThread(sku, "", "");
    }

    public static void launchOnUiThread(final String sku, final String accountId, final String profileId) {
        BillingState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().launchPurchaseFlow(sku, accountId, profileId);
            }
        });
    }

    /**
     * @param sku target sku
     * @return item price
     */
    public static String getPrice(String sku) {
        return BillingManager.getInstance().getPrice(sku);
    }

    public static String getTitle(String sku) {
        return BillingManager.getInstance().getTitle(sku);
    }

    /**
     * @param sku target sku
     * @return true if purchased
     */
    public static boolean hasPurchase(String sku) {
        boolean purchase = BillingManager.getInstance().hasPurchase(sku);
        Log.v(TAG, sku + StringDecoder.decode(new byte[]{}, "") + purchase);
        return purchase;
    }

    public static long getPriceAmountMicros(String sku) {
        return BillingManager.getInstance().getPriceAmountMicros(sku);
    }

    public static String getDescription(String sku) {
        return BillingManager.getInstance().getDescription(sku);
    }

    public static boolean isSubscription(String sku) {
        return BillingManager.getInstance().isSubscription(sku);
    }

    /** The store's details of a SKU (its JSON): price, micros, currency, title. */
    public static String getPriceInfo(String sku) {
        return BillingManager.getInstance().getPriceInfo(sku);
    }

    /** @param userId the player whose purchases these are; the Play purchase flow takes no account id here */
    public static void setUserId(String userId) {
    }

    public static void setProductIds(String[] subSkus, String[] inAppSkus) {
        setSkus(inAppSkus, subSkus);
    }

    public static void refreshPurchases() {
        queryPurchases();
    }

    public static void setBillingKey(String key) {
        setPublicKey(key);
    }
}
