package com.fenreria.sdk.rewardedvideo;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.bean.asset.AdObject;
import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk1.OrderRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one rewarded video ad of the process: it orders it, keeps it until it is shown, and
 * passes load and show events to the registered ad objects.
 */
public class RewardedVideoCacheManager {
    public static final String TAG = "RewardedVideoCache";
    private static RewardedVideoCacheManager instance;

    public boolean videoPlaying = false;
    public AdvertData advData;
    /** The ad object being played. */
    public AdObject adObject;
    public String unitId;
    public long loadedTime;
    public boolean requesting = false;

    /**
     * Each list has its own lock. The notify methods iterate over copies, so a callback may
     * register or unregister while it is being notified.
     */
    public final Object loadCallbackLock = new Object();
    public final List<AdLoadCallback> loadCallbacks = new ArrayList<>();
    public final Object showCallbackLock = new Object();
    public final List<AdShowCallback> showCallbacks = new ArrayList<>();

    public static synchronized RewardedVideoCacheManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoCacheManager();
        }
        return instance;
    }

    public static void setRequesting(RewardedVideoCacheManager manager, boolean requesting) {
        manager.requesting = requesting;
    }

    /**
     * True when an ad is held and its video is in the disk cache.
     */
    public boolean isLoaded() {
        // Holding advData is not enough: the video file must also be on disk. Data that is not an
        // SspAdvert never counts as loaded.
        return advData instanceof SspAdvert
                && SspAssetCache.getSspAssetCacheFile(FenreRiaSdk.getInstance().getContext(), (SspAdvert) advData) != null;
    }

    /**
     * Leaves requesting and videoPlaying as they are.
     */
    public void clearCache() {
        advData = null;
        adObject = null;
        loadedTime = 0;
    }

    /**
     * Hands on the ad already held, else orders one for unitId; one order at a time.
     */
    public void makeOrder() {
        // A held ad is announced to the load callbacks again without a new order.
        if (isLoaded()) {
            notifyLoadSuccess();
            return;
        }
        // While an order runs, further calls return at once. Their callers hear the result through
        // the shared load callbacks.
        if (requesting) {
            return;
        }
        // Set before the call. Only notifyLoadSuccess and notifyLoadFailure clear it.
        requesting = true;
        SdkConfiguration configuration = FenreRiaSdk.getInstance().getConfiguration();
        API.orderRequest(configuration.getAppKey(), configuration.getAppSecret(), unitId, new OrderRequestCallback(this));
    }

    /**
     * Copied under the lock so callbacks can change the list during a notify.
     */
    private List<AdLoadCallback> loadCallbacks() {
        synchronized (loadCallbackLock) {
            return new ArrayList<>(loadCallbacks);
        }
    }

    private List<AdShowCallback> showCallbacks() {
        synchronized (showCallbackLock) {
            return new ArrayList<>(showCallbacks);
        }
    }

    /**
     * The first ad object that takes the ad ends the round.
     */
    public void notifyLoadSuccess() {
        // Cleared before the callbacks run, so one of them may order again from inside.
        requesting = false;
        for (AdLoadCallback callback : loadCallbacks()) {
            // Callbacks are tried in list order. Those after the one that takes the ad do not hear
            // of it.
            if (callback.onRewardedAdLoadSuccess(advData)) {
                return;
            }
        }
    }

    /**
     * Unlike success, every callback hears of a failure. advData may be null here.
     */
    public void notifyLoadFailure(RewardAdError error) {
        requesting = false;
        for (AdLoadCallback callback : loadCallbacks()) {
            callback.onRewardedAdLoadFailure(advData, error);
        }
    }

    public void unregisterLoadCallback(AdLoadCallback callback) {
        synchronized (loadCallbackLock) {
            loadCallbacks.remove(callback);
        }
    }

    public void unregisterShowCallback(AdShowCallback callback) {
        synchronized (showCallbackLock) {
            showCallbacks.remove(callback);
        }
    }

    public void notifyShowed() {
        for (AdShowCallback callback : showCallbacks()) {
            callback.onRewardedAdShowed(advData);
        }
    }

    public void notifyClick() {
        for (AdShowCallback callback : showCallbacks()) {
            callback.onRewardedAdClick(advData);
        }
    }

    public void notifyCompleted() {
        for (AdShowCallback callback : showCallbacks()) {
            callback.onRewardedAdCompleted(advData);
        }
    }

    public void notifyShowError(RewardAdError error) {
        for (AdShowCallback callback : showCallbacks()) {
            callback.onRewardedAdShowError(advData, error);
        }
    }

    /**
     * A shown ad is used up: the cache is cleared before the ad objects hear of the close, so
     * they can order the next one.
     */
    public void notifyClosed() {
        // Kept so the callbacks still get the shown ad after the cache is cleared.
        AdvertData shown = advData;
        videoPlaying = false;
        clearCache();
        for (AdShowCallback callback : showCallbacks()) {
            callback.onRewardedAdClosed(shown);
        }
    }

    public interface AdLoadCallback {
        /**
         * @return true when this ad object took the ad
         */
        boolean onRewardedAdLoadSuccess(AdvertData advert);

        void onRewardedAdLoadFailure(AdvertData advert, RewardAdError error);
    }

    public interface AdShowCallback {
        void onRewardedAdShowed(AdvertData advert);

        void onRewardedAdClick(AdvertData advert);

        void onRewardedAdCompleted(AdvertData advert);

        void onRewardedAdClosed(AdvertData advert);

        void onRewardedAdShowError(AdvertData advert, RewardAdError error);
    }
}
