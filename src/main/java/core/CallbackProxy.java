/*
 * Forwards every SDK callback to one replaceable delegate held by a process-wide singleton, and
 * keeps values the delegate refuses so they can be sent again. Each boolean setter except
 * handleDeepLink stores its argument in the shared PendingData when the delegate returns false,
 * while consent and user id are stored before forwarding whatever the result. start() is meant to
 * run after SdkManager.init has set initialized and installed the host's delegate through
 * setCallback. It then flushes, re-sends consent and user id from SessionManager and replays every
 * stored value. Until setCallback is called, calls go to a DefaultCallback.
 */
package core;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.PendingOrder;

import session.SessionManager;

import java.util.List;

public class CallbackProxy implements core.SdkCallback  {

    /**
     * Created eagerly when the class loads and returned by getInstance(), so every caller reaches
     * the same delegate and PendingData.
     */
    private static CallbackProxy INSTANCE = new CallbackProxy();
    private final String TAG =  strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared by all setters; each writes only its own field, and a later refusal overwrites the
     * earlier value, so only the latest refused value of each kind is kept.
     */
    private final PendingData pendingData = new PendingData();

    /**
     * Replaced by setCallback without a null check, so passing null makes every later forwarded
     * call throw NullPointerException.
     */
    private core.SdkCallback delegate = new DefaultCallback();

    // Values the delegate did not accept yet; replayed by start()
    public static class PendingData {
        boolean consent;
        String userId;
        List<ProductEntry> pendingConversionData = null;
        List<PendingOrder> pendingAttributionData = null;
        List<ProductEntry> pendingInstallData = null;
        List<Subscription> pendingPurchaseLog = null;
        String pendingReferrer = null;
        String pendingDeepLink = null;
        String pendingLocation = null;
    }

    protected CallbackProxy() {
    }

    public static CallbackProxy getInstance() {
        return INSTANCE;
    }

    public void setCallback(core.SdkCallback callback) {
        delegate = callback;
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void reportError(String e) {
        delegate.reportError(e);
    }

    @Override
    public boolean setConsent(boolean consent) {
        // Recorded before forwarding, whether or not the delegate accepts it.
        pendingData.consent = consent;
        return delegate.setConsent(consent);
    }

    @Override
    public boolean setUserId(String userId) {
        pendingData.userId = userId;
        return delegate.setUserId(userId);
    }

    @Override
    public void trackEvent(String data) {
        delegate.trackEvent(data);
    }

    @Override
    public void logSession(String data) {
        delegate.logSession(data);
    }

    @Override
    public void logInAppPurchase(String data) {
        delegate.logInAppPurchase(data);
    }

    @Override
    public void logAdImpression(String data) {
        delegate.logAdImpression(data);
    }

    @Override
    public void onRewardedVideoAdClosed(String data) {
        delegate.onRewardedVideoAdClosed(data);
    }

    @Override
    public void onInterstitialAdClicked(String data) {
        delegate.onInterstitialAdClicked(data);
    }

    @Override
    public void setAdRevenue(String data) {
        delegate.setAdRevenue(data);
    }

    @Override
    public void setCurrencyCode(String data) {
        delegate.setCurrencyCode(data);
    }

    @Override
    public void setAppId(String appId) {
        delegate.setAppId(appId);
    }

    @Override
    public void setCustomData(String data) {
        delegate.setCustomData(data);
    }

    @Override
    public boolean setConversionData(List<ProductEntry> data) {
        // A false return means the delegate did not take the list yet; the reference is kept for
        // start() to replay. On true, any list stored by an earlier refusal is left in place.
        if (!delegate.setConversionData(data)) {
            pendingData.pendingConversionData = data;
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttributionData(List<PendingOrder> data) {
        if (!delegate.setAttributionData(data)) {
            pendingData.pendingAttributionData = data;
            return false;
        }
        return true;
    }

    @Override
    public boolean setInstallData(List<ProductEntry> data) {
        if (!delegate.setInstallData(data)) {
            pendingData.pendingInstallData = data;
            return false;
        }
        return true;
    }

    @Override
    public boolean setPurchaseLog(List<Subscription> purchaseLog) {
        if (!delegate.setPurchaseLog(purchaseLog)) {
            pendingData.pendingPurchaseLog = purchaseLog;
            return false;
        }
        return true;
    }

    @Override
    public boolean setReferrer(String referrer) {
        if (!delegate.setReferrer(referrer)) {
            pendingData.pendingReferrer = referrer;
            return false;
        }
        return true;
    }

    @Override
    public boolean handleDeepLink(String location) {
        // Only the delegate's answer is passed back; a refused location is not stored, so start()
        // has nothing to replay for it.
        if (!delegate.handleDeepLink(location)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setDeepLink(String location) {
        if (!delegate.setDeepLink(location)) {
            pendingData.pendingDeepLink = location;
            return false;
        }
        return true;
    }

    @Override
    public boolean setLocation(String location) {
        if (!delegate.setLocation(location)) {
            pendingData.pendingLocation = location;
            return false;
        }
        return true;
    }

    /** The LayaAir bridge's name for start. */
    public void initialize() {
        start();
    }

    /**
     * Without SdkManager.init having set initialized, nothing is replayed and only an error is
     * reported through the current delegate.
     */
    public void start() {
        if (SdkManager.getInstance().initialized) {
            SdkState.getInstance().unityAvailable = true;
            utils.SplashOverlay.getInstance().dismissSplashOverlay();

            Log.v(TAG,  strings.StringDecoder.decode(new byte[]{}, ""));
             SessionManager.getInstance().fetchRemoteConfig();
            getInstance().flush();

            // Consent and user id are taken from SessionManager, not from PendingData;
            // TextUtils.isEmpty skips both a null and an empty user id.
            setConsent( SessionManager.getInstance().isConsentGiven());
            if (!TextUtils.isEmpty( SessionManager.getInstance().getUserId())) {
                setUserId( SessionManager.getInstance().getUserId());
            }

            // Replays go through the public setters, so a value refused again is stored again.
            // Nothing clears these fields after success, so a later start() sends the same value
            // once more.
            if (pendingData.pendingConversionData != null) {
                setConversionData(pendingData.pendingConversionData);
            }

            if (pendingData.pendingAttributionData != null) {
                Log.v(TAG,  strings.StringDecoder.decode(new byte[]{}, ""));
                setAttributionData(pendingData.pendingAttributionData);
            }

            if (pendingData.pendingInstallData != null) {
                setInstallData(pendingData.pendingInstallData);
            }

            if (pendingData.pendingPurchaseLog != null) {
                setPurchaseLog(pendingData.pendingPurchaseLog);
            }

            if (pendingData.pendingReferrer != null) {
                setReferrer(pendingData.pendingReferrer);
            }

            if (pendingData.pendingDeepLink != null) {
                setDeepLink(pendingData.pendingDeepLink);
            }

            if (pendingData.pendingLocation != null) {
                setLocation(pendingData.pendingLocation);
            }
        } else {
            getInstance().reportError( strings.StringDecoder.decode(new byte[]{}, ""));
        }
    }

}
