/*
 * Each default override casts the core ad to RewardedVideoInfo and forwards it to the matching
 * info method, so an implementer writes only the four info methods and hears the video's scene
 * with every event.
 */
package reward;

import adcore.RewardedVideoAd;

/** What the game hears of the rewarded waterfall: each event carries the scene of the video. */
public interface RewardedVideoListener extends adcore.RewardedVideoListener {
    void onAdFailed(RewardedVideoInfo info);

    void onAdRewarded(RewardedVideoInfo info);

    void onAdShown(RewardedVideoInfo info);

    void onAdClosed(RewardedVideoInfo info);

    /**
     * A successful load is not passed on; the game hears only of failures, shows, closes and
     * rewards.
     */
    @Override
    default void onAdLoaded(RewardedVideoAd ad) {
    }

    @Override
    default void onAdLoadFailed(RewardedVideoAd ad) {
        // Throws ClassCastException unless the core ad also implements RewardedVideoInfo.
        onAdFailed((RewardedVideoInfo) ad);
    }

    @Override
    default void onAdShown(RewardedVideoAd ad) {
        onAdShown((RewardedVideoInfo) ad);
    }

    @Override
    default void onAdClosed(RewardedVideoAd ad) {
        onAdClosed((RewardedVideoInfo) ad);
    }

    @Override
    default void onAdRewarded(RewardedVideoAd ad) {
        onAdRewarded((RewardedVideoInfo) ad);
    }
}
