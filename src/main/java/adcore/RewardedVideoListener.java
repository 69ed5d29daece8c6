/*
 * Bridges the adapters' events to the waterfall's own ad type. Each default method casts the
 * adapter's ad to adcore.RewardedVideoAd and calls the matching method, so every ad passed in must
 * be one.
 */
package adcore;

/** The events of the rewarded waterfall's ads; the network adapters' events (rewardedad) reach them. */
public interface RewardedVideoListener extends rewardedad.RewardedVideoAdListener {
    void onAdLoaded(RewardedVideoAd ad);

    void onAdLoadFailed(RewardedVideoAd ad);

    void onAdShown(RewardedVideoAd ad);

    void onAdClosed(RewardedVideoAd ad);

    default void onAdRewarded(RewardedVideoAd ad) {
    }

    @Override
    default void onAdLoaded(rewardedad.RewardedVideoAd ad) {
        onAdLoaded((RewardedVideoAd) ad);
    }

    @Override
    default void onRewarded(rewardedad.RewardedVideoAd ad) {
        onAdRewarded((RewardedVideoAd) ad);
    }

    /**
     * Clicks have no waterfall-side method, so they are dropped here.
     */
    @Override
    default void onAdClicked(rewardedad.RewardedVideoAd ad) {
    }

    @Override
    default void onAdClosed(rewardedad.RewardedVideoAd ad) {
        onAdClosed((RewardedVideoAd) ad);
    }
}
