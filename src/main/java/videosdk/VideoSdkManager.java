/*
 * Adapts the shared rewarded-ad manager to a VideoSdkListener. setListener registers one
 * RewardedListener that forwards each rewarded event to the given listener under that listener's
 * own method names. A failed load produces no call at all. The query and show calls pass the
 * placement id unchanged to the same manager singleton, and the one instance is reached through
 * getInstance.
 */
package videosdk;

import rewarded.RewardedAdManager;
import rewarded.RewardedListener;

/** The MAX rewarded video (rewarded.RewardedAdManager) as the waterfall's adapter uses it. */
public class VideoSdkManager {
    private static final VideoSdkManager INSTANCE = new VideoSdkManager();

    public static VideoSdkManager getInstance() {
        return INSTANCE;
    }

    public void setListener(final VideoSdkListener listener) {
        RewardedAdManager.getInstance().setListener(new RewardedListener() {
            @Override
            public void onAdLoaded(String placementId) {
                // One successful load gives the listener two calls, loaded and then ready, always
                // in that order. Code that acts on ready can rely on loaded having been seen for
                // the same placement.
                listener.onAdLoaded(placementId);
                listener.onAdReady(placementId);
            }

            @Override
            public void onAdLoadFailed(String placementId) {
            }

            @Override
            public void onAdDisplayed(String placementId) {
                listener.onAdShown(placementId);
            }

            @Override
            public void onAdHidden(String placementId) {
                listener.onAdClosed(placementId);
            }

            @Override
            public void onAdClicked(String placementId) {
                listener.onAdClicked(placementId);
            }

            @Override
            public void onAdRewarded(String placementId) {
                listener.onAdRewarded(placementId);
            }
        });
    }

    public boolean hasRewardedVideo(String placementId) {
        return RewardedAdManager.getInstance().hasRewardedVideo(placementId);
    }

    public void showRewardedVideo(String placementId) {
        RewardedAdManager.getInstance().showRewardedVideo(placementId);
    }
}
