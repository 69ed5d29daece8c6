/*
 * Singleton facade through which the game requests rewarded video, interstitial, banner and extra
 * icon ads, and through which ad configuration arrives. Configuration comes either as JSON text or
 * as a map of parsed ad units; its video list goes to RewardedVideoManager and its image list to
 * ExtraAds, and flags make each kind apply only once. attach must be called with an activity
 * before ads can show, because it initializes the ad SDK and registers the listeners that turn
 * manager events into GameCallback calls. When no rewarded video is ready, showRewardedVideo shows
 * an interstitial instead, and the shared fallbackInterstitialPending flag makes the interstitial
 * listener report that interstitial's failure, reward and close to the game as rewarded-video
 * events. Every icon and interactive method does nothing, or returns false, unless the build flag
 * reports extra ad networks.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.MaxAds;
import com.appsflyer.AppLogger;
import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.EventTracker;

public class AdManager {
    /**
     * TAG is assigned in the static initializer when the class loads, so it is already set before
     * getInstance can return and any log call runs.
     */
    private static String TAG = "";
    static {
        TAG = crypto.StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Created eagerly at class load; the protected constructor leaves subclassing possible, but
     * callers get the shared object through getInstance.
     */
    private static final AdManager instance = new AdManager();

    protected AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Set only when a non-empty video list is accepted by setAdConfig or setAdConfigMap; both
     * methods share it and return early once it is true, so the first accepted video config wins.
     */
    private boolean configLoaded = false;
    /**
     * Guards setRewardConfig alone and is independent of configLoaded.
     */
    private boolean rewardConfigLoaded = false;
    // set when a rewarded video request falls back to an interstitial
    private boolean fallbackInterstitialPending = false;

    /**
     * Builds an outer JSON object holding one fixed entry and a nested values object with the type
     * and optional network, then hands it to EventTracker.track; any exception is printed and
     * swallowed so a tracking failure does not interrupt the ad call that triggered it.
     */
    private void sendEvent(String type, String network) {
        try {
            JSONObject dataJson = new JSONObject();
            JSONObject valuesJson = new JSONObject();
            valuesJson.put(crypto.StringDecoder.decode(new byte[]{}, ""), type);
            // A null or empty network leaves the key out entirely; showRewardedVideo passes null
            // here.
            if (!TextUtils.isEmpty(network)) {
                valuesJson.put(crypto.StringDecoder.decode(new byte[]{}, ""), network);
            }
            dataJson.put(crypto.StringDecoder.decode(new byte[]{}, ""), crypto.StringDecoder.decode(new byte[]{}, ""));
            dataJson.put(crypto.StringDecoder.decode(new byte[]{}, ""), valuesJson);
            EventTracker.track(crypto.StringDecoder.decode(new byte[]{}, ""), dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no activity, unlike attach; ExtraAds is initialized with the init params and debug
     * flag only in builds with extra networks.
     */
    public void init(Application application, Map<String, String> initParams) {

        RewardedVideoManager.getInstance().init();
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.init(application, initParams, AppRuntime.isDebug());
        }
    }

    public void setAdConfig(String data) {
        Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
        AppLogger.v(TAG, crypto.StringDecoder.decode(new byte[]{}, "") + data);


        // Empty or null text is ignored without touching configLoaded.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (configLoaded) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Parsing happens before the build-flag check, so malformed text is still reported
            // through printStackTrace in builds without extra networks.
            if (!com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
                return;
            }
            // Both keys must be present or neither list is used; each array must then hold at
            // least one element to be forwarded.
            if (jsonObject.has(crypto.StringDecoder.decode(new byte[]{}, "")) && jsonObject.has(crypto.StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray videoArray = jsonObject.optJSONArray(crypto.StringDecoder.decode(new byte[]{}, ""));
                JSONArray imageArray = jsonObject.optJSONArray(crypto.StringDecoder.decode(new byte[]{}, ""));
                if (videoArray != null && videoArray.length() > 0) {
                    Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
                    RewardedVideoManager.getInstance().setConfig(videoArray);
                    // Only the video list sets the flag. For example, a config with an empty video
                    // array and a non-empty image array applies the images but leaves configLoaded
                    // false, so a later call can apply images again together with video.
                    configLoaded = true;
                }
                if (imageArray != null && imageArray.length() > 0) {
                    Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
                    extra.ExtraAds.setConfig(imageArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same split as setAdConfig but for already parsed AdUnit lists; a null or empty map is
     * ignored, and an earlier accepted video config from either method blocks this one.
     */
    public void setAdConfigMap(Map<String, List<adconfig.AdConfigResponse.AdUnit>> adConfigMap) {
        Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
        if (configLoaded) {
            return;
        }
        try {
            if (adConfigMap != null && !adConfigMap.isEmpty()) {
                if (!com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
                    return;
                }
                List<adconfig.AdConfigResponse.AdUnit> videoList = adConfigMap.get(crypto.StringDecoder.decode(new byte[]{}, ""));
                List<adconfig.AdConfigResponse.AdUnit> imageList = adConfigMap.get(crypto.StringDecoder.decode(new byte[]{}, ""));
                if (videoList != null && videoList.size() > 0) {
                    // The AdUnit list is serialized to JSON and read back as a list of generic
                    // maps, so RewardedVideoManager.setConfig receives maps rather than AdUnit
                    // objects; the anonymous TypeHolder subclass carries the generic list type
                    // that Gson needs for that read.
                    String videoArray = GsonHolder.getGson().toJson(videoList);
                    Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
                    util.LogUtil.v(TAG, crypto.StringDecoder.decode(new byte[]{}, "") + videoArray);
                    List<Map<String, Object>> videoJsonArray = GsonHolder.getGson().fromJson(videoArray, new typeinfo.TypeHolder<List<Map<String, Object>>>() {
                    }.getType());
                    RewardedVideoManager.getInstance().setConfig(videoJsonArray);
                    configLoaded = true;
                }
                // Like setAdConfig, an image list alone is applied without setting configLoaded.
                if (imageList != null && imageList.size() > 0) {
                    String imageArray = GsonHolder.getGson().toJson(imageList);
                    Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
                    util.LogUtil.v(TAG, crypto.StringDecoder.decode(new byte[]{}, "") + imageArray);
                    List<Map<String, Object>> imageJsonArray = GsonHolder.getGson().fromJson(imageArray, new typeinfo.TypeHolder<List<Map<String, Object>>>() {
                    }.getType());
                    extra.ExtraAds.setConfig(imageJsonArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single array from the text and forwards it to ExtraAds.setRewardConfig; an empty
     * array is skipped and leaves the flag false, so a later call can still apply a config.
     */
    public void setRewardConfig(String data) {
        Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
        AppLogger.v(TAG, crypto.StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (rewardConfigLoaded) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
                return;
            }
            if (jsonObject.has(crypto.StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray videoArray = jsonObject.optJSONArray(crypto.StringDecoder.decode(new byte[]{}, ""));
                if (videoArray != null && videoArray.length() > 0) {
                    Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
                    extra.ExtraAds.setRewardConfig(videoArray);
                    rewardConfigLoaded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK is initialized first, then the reward listener, which also stores the activity in
     * AdActivityHolder, then the interstitial and banner listeners bound to this activity and view
     * group, and ExtraAds last.
     */
    public void attach(Activity activity, ViewGroup viewGroup) {
        MaxAds.initialize(activity);
        registerRewardListener(activity);
        registerInterstitialListener(activity);
        registerBannerListener(activity, viewGroup);
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.init(activity);
        }
    }

    public boolean hasRewardedVideo(String scene) {
        // Also true when only an interstitial is ready, matching the interstitial fallback in
        // showRewardedVideo.
        return RewardedVideoManager.getInstance().hasRewardedVideo(scene) || hasInterstitialAd(scene);
    }

    public void showRewardedVideo(String scene) {
        // The event is sent before availability is checked, so every request is counted even when
        // nothing can show.
        sendEvent(crypto.StringDecoder.decode(new byte[]{}, ""), null);
        if (RewardedVideoManager.getInstance().hasRewardedVideo(scene)) {
            RewardedVideoManager.getInstance().showRewardedVideo(scene);
            return;
        }
        // Set before the interstitial is requested so its listener can tell callbacks from this
        // fallback apart; the call goes straight to InterstitialManager and skips the ratio and
        // interval checks in showInterstitialAd.
        fallbackInterstitialPending = true;
        InterstitialManager.getInstance().showInterstitialAd(scene);
    }


    public boolean hasInterstitialAd(String scene) {
        return InterstitialManager.getInstance().hasInterstitialAd(scene);
    }

    public void showInterstitialAd(String scene) {
        // Cleared so that closing a normal interstitial does not grant a reward left over from an
        // earlier fallback.
        fallbackInterstitialPending = false;

        // Requests that lose the ratio draw return silently, and the game gets no callback for
        // them.
        if (!util.RandomUtil.hitChance(settings.AdSettings.getInstance().getRatio())) {
            Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The float interval is converted to milliseconds and compared with the time since the
        // last show. For example, an interval of 30 gives 30000, and a last show 12000 ms ago is
        // skipped because 12000 < 30000.
        if (new Date().getTime() - InterstitialManager.getInstance().getLastShowTime() < settings.AdSettings.getInstance().getInterstitialIntervalSeconds() * 1000.0F) {
            Log.v(TAG, crypto.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        InterstitialManager.getInstance().showInterstitialAd(scene);
    }

    /**
     * The location code is passed to BannerManager unchanged.
     */
    public void showBannerAd(int location) {

        BannerManager.getInstance().showBannerAd(location);
    }

    public void hideBannerAd() {
        BannerManager.getInstance().hideBannerAd();
    }

    private void registerRewardListener(Activity activity) {
        AdActivityHolder.getInstance().setActivity(activity);
        // Each rewarded event is reduced to its scene before it reaches GameCallback; failures and
        // rewards are also tracked through sendEvent.
        RewardedVideoManager.getInstance().setListener(new reward.RewardedVideoListener() {
            @Override
            public void onAdFailed(reward.RewardedVideoInfo info) {
                sendEvent(crypto.StringDecoder.decode(new byte[]{}, ""), crypto.StringDecoder.decode(new byte[]{}, ""));
                callback.GameCallback.getInstance().onRewardedVideoAdFailed(info.getScene());
            }

            @Override
            public void onAdRewarded(reward.RewardedVideoInfo info) {
                sendEvent(crypto.StringDecoder.decode(new byte[]{}, ""), crypto.StringDecoder.decode(new byte[]{}, ""));
                callback.GameCallback.getInstance().onRewardedVideoAdRewarded(info.getScene());
            }

            @Override
            public void onAdShown(reward.RewardedVideoInfo info) {
                callback.GameCallback.getInstance().onRewardedVideoAdShown(info.getScene());
            }

            @Override
            public void onAdClosed(reward.RewardedVideoInfo info) {
                callback.GameCallback.getInstance().onRewardedVideoAdClosed(info.getScene());
                // On every close, InterstitialManager is notified after the game callback.
                InterstitialManager.getInstance().onRewardedVideoClosed();
            }
        });
    }

    private void registerInterstitialListener(Activity activity) {
        InterstitialManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdFailed(String errorMsg) {
                // A failed fallback interstitial is also reported as a rewarded-video failure,
                // with the error message in place of a scene; clearing the flag first limits this
                // to one report, and the interstitial failure is reported either way.
                if (fallbackInterstitialPending) {
                    fallbackInterstitialPending = false;
                    sendEvent(crypto.StringDecoder.decode(new byte[]{}, ""), crypto.StringDecoder.decode(new byte[]{}, ""));
                    callback.GameCallback.getInstance().onRewardedVideoAdFailed(errorMsg);
                }
                callback.GameCallback.getInstance().onInterstitialAdFailed(errorMsg);
            }

            @Override
            public void onAdLoaded(String scene) {
            }

            @Override
            public void onAdClicked(String scene) {
                callback.GameCallback.getInstance().onInterstitialAdClicked(scene);
            }

            @Override
            public void onAdClosed(String scene) {
                // Closing a fallback interstitial counts as earning the reward: the game hears
                // rewarded, then rewarded-video closed, then interstitial closed, in that order.
                if (fallbackInterstitialPending) {
                    fallbackInterstitialPending = false;
                    sendEvent(crypto.StringDecoder.decode(new byte[]{}, ""), crypto.StringDecoder.decode(new byte[]{}, ""));
                    callback.GameCallback.getInstance().onRewardedVideoAdRewarded(scene);
                    callback.GameCallback.getInstance().onRewardedVideoAdClosed(scene);
                }
                callback.GameCallback.getInstance().onInterstitialAdClosed(scene);
            }

            @Override
            public void onAdShown(String scene) {
            }

            @Override
            public void onAdRewarded(String scene) {
            }
        }).attach(activity);
    }

    private void registerBannerListener(Activity activity, ViewGroup viewGroup) {
        // Only failure, click and close reach the game for banners; load, show and reward are
        // dropped.
        BannerManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdFailed(String errorMsg) {
                callback.GameCallback.getInstance().onBannerAdFailed(errorMsg);
            }

            @Override
            public void onAdLoaded(String scene) {
            }

            @Override
            public void onAdClicked(String scene) {
                callback.GameCallback.getInstance().onBannerAdClicked(scene);
            }

            @Override
            public void onAdClosed(String scene) {
                callback.GameCallback.getInstance().onBannerAdClosed(scene);
            }

            @Override
            public void onAdShown(String scene) {
            }

            @Override
            public void onAdRewarded(String scene) {
            }
        }).attach(activity, viewGroup);
    }

    // FenreRia icon ad
    public void fenreRiaShowIconAd(String unitId, int x, int y, int w, int h, boolean recreate) {
        // Arguments go to ExtraAds unchanged, and nothing happens in builds without extra
        // networks.
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.fenreRiaShowIconAd(unitId, x, y, w, h, recreate);
        }
    }

    // FenreRia hide icon ad
    public void fenreRiaHideIconAd(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.fenreRiaHideIconAd(unitId);
        }
    }

    // OkSpin load icon ad
    public void okSpinLoadIconAd(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.okSpinLoadIconAd(unitId);
        }
    }

    // OkSpin icon ready check
    public boolean okSpinIsIconReady(String unitId) {
        // Without extra networks this returns false, so callers cannot tell an unsupported network
        // from an icon that is not ready yet.
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            return extra.ExtraAds.okSpinIsIconReady(unitId);
        }
        return false;
    }

    // OkSpin show icon ad
    public void okSpinShowIconAd(String unitId, int x, int y, int size, int margin) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.okSpinShowIconAd(unitId, x, y, size, margin);
        }
    }

    // OkSpin hide icon ad
    public void okSpinHideIconAd(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.okSpinHideIconAd(unitId);
        }
    }

    // OkSpin interactive ready check
    public boolean okSpinIsInteractiveReady(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            // Returns false in builds without extra networks, the same as when nothing is ready.
            return extra.ExtraAds.okSpinIsInteractiveReady(unitId);
        }
        return false;
    }

    // OkSpin open interactive
    public void okSpinOpenInteractive(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.okSpinOpenInteractive(unitId);
        }
    }

    // TorroNo icon ad
    public void torroNoShowIconAd(String unitId, int x, int y, int size, int margin) {
        // Like the other icon methods, this forwards unchanged and does nothing without extra
        // networks.
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.torroNoShowIconAd(unitId, x, y, size, margin);
        }
    }

    // TorroNo hide icon ad
    public void torroNoHideIconAd(String unitId) {
        if (com.appsflyer.BuildFlags.hasExtraAdNetworks()) {
            extra.ExtraAds.torroNoHideIconAd(unitId);
        }
    }
}
