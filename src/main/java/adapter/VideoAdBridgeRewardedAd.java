/*
 * Adapts the static VideoAdBridge to RewardedVideoAd. The constructor puts a listener on the
 * bridge, and that listener forwards load, reward, click and close events to this ad's own
 * listener. Each event passes this wrapper, not the bridge's ad. Readiness checks and showing go
 * straight to the bridge.
 */
package adapter;

import android.content.Context;

import rewardedad.RewardedVideoAd;
import rewardedad.RewardedVideoAdListener;
import videoad.VideoAdBridge;

public class VideoAdBridgeRewardedAd extends RewardedVideoAd {
    public VideoAdBridgeRewardedAd(Context context, String adId) {
        super(context, adId);

        // getListener() is read when each event fires, so a listener set after construction still
        // receives events.
        VideoAdBridge.setListener(new RewardedVideoAdListener() {

            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                // Sets the loaded state before notifying, so the listener sees the ad as loaded.
                markLoaded();
                if (getListener() != null) {
                    getListener().onAdLoaded(VideoAdBridgeRewardedAd.this);
                }

            }

            @Override
            public void onRewarded(RewardedVideoAd ad) {

                if (getListener() != null) {
                    getListener().onRewarded(VideoAdBridgeRewardedAd.this);
                }

            }

            @Override
            public void onAdClicked(RewardedVideoAd ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(VideoAdBridgeRewardedAd.this);
                }

            }

            @Override
            public void onAdClosed(RewardedVideoAd ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(VideoAdBridgeRewardedAd.this);
                }

            }
        });
    }

    @Override
    public boolean isReady() {
        return VideoAdBridge.hasRewardedVideoAd("");
    }

    @Override
    public void show(String scene) {
        // Runs the base class's preparation with the same scene before the bridge shows the ad.
        prepareShow(scene);
        VideoAdBridge.showRewardedVideoAd(scene);
    }
}
