package core;

import com.appsflyer.BxfbSOn_nabob_2;
import com.appsflyer.WXOZYar_nabob_2;
import com.appsflyer.yOJPWIp_nabob_2;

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
    boolean setConversionData(List<WXOZYar_nabob_2> data);
    boolean setAttributionData(List<yOJPWIp_nabob_2> data);
    boolean setInstallData(List<WXOZYar_nabob_2> data);
    boolean setPurchaseLog(List<BxfbSOn_nabob_2> purchaseLog);
    boolean setReferrer(String referrer);
    boolean handleDeepLink(String location);
    boolean setDeepLink(String location);
    boolean setLocation(String location);
}
