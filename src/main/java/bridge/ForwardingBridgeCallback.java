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
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""),
                strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reportError(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + s);
    }

    @Override
    public boolean setConsent(boolean b) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + b);
    }

    @Override
    public boolean setUserId(String s) {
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
    public boolean setConversionData(List<ProductEntry> adRevenueParams) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(adRevenueParams));
    }

    @Override
    public boolean setAttributionData(List<PendingOrder> result) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(result));
    }

    @Override
    public boolean setInstallData(List<ProductEntry> trace) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(trace));
    }

    @Override
    public boolean setPurchaseLog(List<Subscription> purchase) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(purchase));
    }

    @Override
    public boolean setReferrer(String affise) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), affise);
    }

    @Override
    public boolean handleDeepLink(String notify) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), notify);
    }

    @Override
    public boolean setDeepLink(String base64Key) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), base64Key);
    }

    @Override
    public boolean setLocation(String s) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    protected abstract boolean logMessage(String tag, String message);
}
