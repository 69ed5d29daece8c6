package rewardedad;

/** The events of a network's rewarded video in the waterfall. */
public interface RewardedVideoAdListener extends ads.AdListener {
    /**
     * Each event passes the ad it concerns, so one listener can serve several ads.
     */
    void onAdLoaded(RewardedVideoAd ad);

    void onRewarded(RewardedVideoAd ad);

    void onAdClicked(RewardedVideoAd ad);

    void onAdClosed(RewardedVideoAd ad);
}
