package videoad;

import adbase.Ad;
import rewardedad.RewardedVideoAd;
import rewardedad.RewardedVideoAdListener;

/** The extra SDK's rewarded videos (sdk.AdSdk) as the waterfall's adapter uses them. */
public class VideoAdBridge extends sdk.AdSdk {

    // The extra SDK hands over its own ads; the adapter's listener takes the event alone.
    public static void setListener(final RewardedVideoAdListener listener) {
        // Start and failure events are dropped; the adapter's listener hears only click, close and
        // reward.
        setRewardListener(new callback.OnRewardListener() {
            @Override
            public void onAdStarted(Ad ad) {
            }

            @Override
            public void onAdFailed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The cast picks the RewardedVideoAd method; the adapter's listener always gets a
                // null ad.
                listener.onAdClicked((RewardedVideoAd) null);
            }

            @Override
            public void onAdClosed(Ad ad) {
                listener.onAdClosed((RewardedVideoAd) null);
            }

            @Override
            public void onAdRewarded(Ad ad) {
                listener.onRewarded((RewardedVideoAd) null);
            }
        });
    }
}
