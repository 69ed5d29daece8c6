/*
 * Implements BridgeCallback by writing one error-level line to the Android log for each call, and
 * does nothing else. All lines share a single static tag. Each message text comes from
 * StringDecoder.decode, and some methods append their argument to it. Every boolean method returns
 * true whatever its input, so callers always see success. The class holds no state beyond the tag.
 */
package bridge;

import android.util.Log;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.PendingOrder;

import java.util.List;

/**
 * Callback implementation that only writes each call to the error log.
 */
public class LoggingBridgeCallback implements BridgeCallback {

    /**
     * The tag is decoded once, when the class is initialized, and is shared by every instance and
     * every call.
     */
    private static String TAG = strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    public void flush() {
        // Log.e writes at error priority, so these lines appear even when lower log levels are
        // filtered out.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reportError(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setConsent(boolean b) {
        // String concatenation renders the flag as "true" or "false" after the decoded prefix.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + b);
        // Success is reported unconditionally; nothing here can fail or reject the value.
        return true;
    }

    @Override
    public boolean setUserId(String s) {
        // A null argument is appended as the text "null", so Log.e is never handed a null message.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
        return true;
    }

    @Override
    public void trackEvent(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void logSession(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void logInAppPurchase(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void logAdImpression(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }


    @Override
    public void setAdRevenue(String s) {
        // The revenue text is appended after the prefix, as in the event and ad methods above.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void setAppId(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setCurrencyCode(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setCustomData(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setConversionData(List<ProductEntry> prices) {
        // Only the decoded text is written here; the list is not serialized, unlike in
        // ForwardingBridgeCallback.
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setAttributionData(List<PendingOrder> orders) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setInstallData(List<ProductEntry> prices) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setPurchaseLog(List<Subscription> subscriptions) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setReferrer(String referrer) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        // Like every boolean method in this class, this returns true without inspecting its
        // argument.
        return true;
    }


    @Override
    public boolean setLocation(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean handleDeepLink(String deepLink) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setDeepLink(String deepLink) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        // Deep-link calls are logged with the decoded text alone and always report true.
        return true;
    }
}
