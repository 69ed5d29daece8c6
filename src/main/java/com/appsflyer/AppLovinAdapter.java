/*
 * Connects the app to AppLovin mediation. The Application overloads set up the shared context and
 * event tracker, give the interstitial, rewarded and banner unit ids to their managers, then log
 * each bundled ad-network SDK version as a tracker event. The Activity overload starts the
 * AppLovin SDK with a mediation provider name and sets the user identifier. If the uid is not
 * known yet, it posts a retry task on the core.AppContext handler, the same AppContext that the
 * Application path initialises through init.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class AppLovinAdapter
{
    private static String TAG;
    /**
     * Shared by every run of the retry task and never reset. Once it reaches 8, any later
     * initialize(Activity) that posts the task gets a run that returns at once.
     */
    private static int retryCount;
    // Passes the user id to AppLovin once it is available, checking again every 2 seconds; the eighth run gives up.
    private static final Runnable userIdRetryTask;
    
    static {
        TAG = decoder.StringDecoder.decode(new byte[0], "");
        AppLovinAdapter.retryCount = 0;
        userIdRetryTask = new Runnable() {
            @Override
            public void run() {
                // Counting before the check means runs one to seven query the uid and the eighth
                // stops without reposting.
                AppLovinAdapter.retryCount++;
                if (AppLovinAdapter.retryCount >= 8) {
                    return;
                }
                final String uid = tracking.UserInfo.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    Log.v(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
                    // Uses the application context, because the task holds no Activity.
                    AppLovinSdk.getInstance(core.AppContext.getContext()).setUserIdentifier(uid);
                }
                else {
                    // The task reposts itself, which keeps the cycle going until a uid appears or
                    // the cap is hit.
                    core.AppContext.getHandler().postDelayed(AppLovinAdapter.userIdRetryTask, 2000L);
                }
            }
        };
    }
    
    public static String getAdapterVersion() {
        return decoder.StringDecoder.decode(new byte[0], "");
    }
    
    /**
     * Every exception here is swallowed, so a failed start leaves no trace beyond the missing SDK
     * setup.
     */
    public static void initialize(final Activity activity) {
        try {
            // The provider is set on the instance before initializeSdk, so the SDK starts with it
            // already in place.
            AppLovinSdk.getInstance(activity).setMediationProvider(decoder.StringDecoder.decode(new byte[0], ""));
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    Log.v(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
                }
            });
            // The uid check runs as soon as initializeSdk returns and does not wait for the
            // listener, which only logs.
            final String uid = tracking.UserInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(AppLovinAdapter.TAG, decoder.StringDecoder.decode(new byte[0], ""));
                AppLovinSdk.getInstance(activity).setUserIdentifier(uid);
            }
            else {
                core.AppContext.getHandler().postDelayed(AppLovinAdapter.userIdRetryTask, 2000L);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads three unit ids from the map and passes null for native and mrec. Absent keys give null
     * ids, and a null map throws.
     */
    public static void initialize(Application application, final Map<String, String> map) {
        initialize(application, map.get(decoder.StringDecoder.decode(new byte[0], "")), map.get(decoder.StringDecoder.decode(new byte[0], "")), map.get(decoder.StringDecoder.decode(new byte[0], "")), null, null);
    }
    
    /**
     * nativeUnitId and mrecUnitId only reach the debug log; no manager receives them.
     */
    public static void initialize(Application application, final String interstitialUnitId, final String rewardedUnitId, final String bannerUnitId, final String nativeUnitId, final String mrecUnitId) {
        final boolean isDebug = core.BuildUtils.isDebug(application);
        core.AppContext.init(application);
        tracking.EventTracker.init(application);
        ads.InterstitialAdManager.getInstance().setAdUnitId(interstitialUnitId);
        rewarded.RewardedAdManager.getInstance().setAdUnitId(rewardedUnitId);
        ads.BannerAdManager.getInstance().setAdUnitId(bannerUnitId);
        Log.v(AppLovinAdapter.TAG, decoder.StringDecoder.decode(new byte[0], ""));
        // Debug builds log every unit id in full and turn on AppLovin verbose logging.
        if (isDebug) {
            Log.v(AppLovinAdapter.TAG, decoder.StringDecoder.decode(new byte[0], "") + interstitialUnitId + decoder.StringDecoder.decode(new byte[0], "") + rewardedUnitId + decoder.StringDecoder.decode(new byte[0], "") + bannerUnitId + decoder.StringDecoder.decode(new byte[0], "") + nativeUnitId + decoder.StringDecoder.decode(new byte[0], "") + mrecUnitId);
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        }
        else if (!TextUtils.isEmpty(interstitialUnitId) && interstitialUnitId.length() > 6) {
            Log.v(AppLovinAdapter.TAG, decoder.StringDecoder.decode(new byte[0], "") + interstitialUnitId.substring(0, 5));
        }
        logSdkVersions();
    }
    
    /**
     * Sends fourteen version events in a fixed order. AppLovinSdk.VERSION is reported twice under
     * separate names, and some values are decoded constants rather than queried from an SDK.
     */
    private static void logSdkVersions() {
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), AppLovinSdk.VERSION);
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), AppLovinSdk.VERSION);
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), IronSourceUtils.getSDKVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), UnityAds.getVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""));
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), AdColony.getSDKVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), InneractiveAdManager.getVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), Tapjoy.getVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), Chartboost.getSDKVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), InMobiSdk.getVersion());
        addVersion(decoder.StringDecoder.decode(new byte[0], ""), TTAdSdk.getAdManager().getSDKVersion());
    }
    
    /**
     * Each call logs one tracker event whose map has two entries, the name and the value, filled
     * in by the anonymous HashMap's instance initializer.
     */
    private static void addVersion(final String name, final String value) {
        tracking.EventTracker.logEvent(decoder.StringDecoder.decode(new byte[0], ""), new HashMap() {
            {
                this.put(decoder.StringDecoder.decode(new byte[0], ""), name);
                this.put(decoder.StringDecoder.decode(new byte[0], ""), value);
            }
        });
    }
    
    public static void onPause(final Activity activity) {
    }
    
    public static void onResume(final Activity activity) {
    }
    
    /**
     * Opens AppLovin's mediation debugger screen for the SDK instance tied to the given activity.
     */
    public static void showMediationDebugger(final Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }
}
