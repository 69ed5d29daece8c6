/*
 * Declares the callbacks the SDK hands to the host: void methods for events and logging, and
 * boolean setters whose result CallbackProxy reads as whether the value was taken. A false from
 * any setter except handleDeepLink makes the proxy keep the value for replay in start().
 */
package core;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.PendingOrder;

import java.util.List;

public interface SdkCallback {
    void flush();
    void reportError(String e);
    boolean setConsent(boolean consent);
    boolean setUserId(String userId);
    void trackEvent(String data);
    void logSession(String data);
    void logInAppPurchase(String data);
    void logAdImpression(String data);
    void onRewardedVideoAdClosed(String data);
    void onInterstitialAdClicked(String data);
    void setAdRevenue(String amount);
    void setCurrencyCode(String data);
    void setAppId(String appId);
    void setCustomData(String data);
    boolean setConversionData(List<ProductEntry> data);
    boolean setAttributionData(List<PendingOrder> data);
    boolean setInstallData(List<ProductEntry> data);
    boolean setPurchaseLog(List<Subscription> purchaseLog);
    boolean setReferrer(String referrer);
    boolean handleDeepLink(String location);
    boolean setDeepLink(String location);
    boolean setLocation(String location);
}
