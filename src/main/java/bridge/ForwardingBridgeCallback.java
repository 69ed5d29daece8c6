/*
 * Maps every BridgeCallback call onto one abstract sink, logMessage, which subclasses implement.
 * Each override builds a tag with StringDecoder.decode and a string payload, then passes both to
 * logMessage. Boolean, String and List arguments become text in different ways: boolean values are
 * concatenated, Strings are mostly passed as they are, and Lists are serialized to JSON through
 * the shared Gson instance from GsonHolder. Void methods drop the result of logMessage, while
 * boolean methods return it, so the subclass decides what those calls report. The class holds no
 * fields, so calls need no set order.
 */
package bridge;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.GsonHolder;
import com.appsflyer.PendingOrder;

import java.util.List;

/**
 * Forwards every callback as a named event with a string payload to {@link #logMessage(String, String)}.
 */
public abstract class ForwardingBridgeCallback implements BridgeCallback {

    @Override
    public void flush() {
        // Both the tag and the message are produced by the decoder, so flush sends no caller data.
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""),
                strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reportError(String s) {
        // Concatenating with an empty string turns a null argument into the text "null", so
        // logMessage always gets a non-null message here.
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + s);
    }

    @Override
    public boolean setConsent(boolean b) {
        // Concatenation renders the flag as "true" or "false", and the caller gets whatever
        // logMessage returns.
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + b);
    }

    @Override
    public boolean setUserId(String s) {
        // The String goes through unchanged, so a null argument reaches logMessage as null.
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void trackEvent(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void logSession(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void logInAppPurchase(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void logAdImpression(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void setAdRevenue(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void setCurrencyCode(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setAppId(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setCustomData(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setConversionData(List<ProductEntry> prices) {
        // Gson writes the list as a JSON array, so a list of two entries becomes "[{...},{...}]".
        // A null list is written as the text "null".
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(prices));
    }

    @Override
    public boolean setAttributionData(List<PendingOrder> orders) {
        // Same JSON forwarding as setConversionData, applied to the pending orders.
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(orders));
    }

    @Override
    public boolean setInstallData(List<ProductEntry> prices) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(prices));
    }

    @Override
    public boolean setPurchaseLog(List<Subscription> subscriptions) {
        // Subscriptions are serialized to JSON the same way, and the result of logMessage becomes
        // the return value.
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(subscriptions));
    }

    @Override
    public boolean setReferrer(String referrer) {
        // The referrer is passed through as it is, like the deep-link and location methods below.
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean handleDeepLink(String deepLink) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), deepLink);
    }

    @Override
    public boolean setDeepLink(String deepLink) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), deepLink);
    }

    @Override
    public boolean setLocation(String s) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    /**
     * Single sink for every override. It receives the tag and the payload text, and the payload
     * can be null when a pass-through String argument is null. Its boolean becomes the return
     * value of every boolean-returning callback.
     */
    protected abstract boolean logMessage(String tag, String message);
}
