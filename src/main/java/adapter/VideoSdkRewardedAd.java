/*
 * Adapts the VideoSdkManager singleton to RewardedVideoAd. The constructor puts a listener on the
 * manager that turns the manager's placement events into this ad's callbacks, passing this wrapper
 * as the ad. The placementId arguments are ignored. Readiness checks and showing go straight to
 * the manager.
 */
package adapter;

import android.content.Context;

import rewardedad.RewardedVideoAd;
import videosdk.VideoSdkListener;
import videosdk.VideoSdkManager;

public class VideoSdkRewardedAd extends RewardedVideoAd {
    public VideoSdkRewardedAd(Context context, String adId) {
        super(context, adId);
        VideoSdkManager.getInstance().setListener(new VideoSdkListener() {
            @Override
            public void onAdReady(String placementId) {
                // Loaded state and onAdLoaded come from onAdReady, not from the manager's own
                // onAdLoaded, which does nothing.
                markLoaded();
                if (getListener() != null) {
                    getListener().onAdLoaded(VideoSdkRewardedAd.this);
                }
            }

            @Override
            public void onAdClicked(String placementId) {
                if (getListener() != null) {
                    getListener().onAdClicked(VideoSdkRewardedAd.this);
                }

            }

            @Override
            public void onAdRewarded(String placementId) {
                // The manager's reward event maps to onRewarded.
                if (getListener() != null) {
                    getListener().onRewarded(VideoSdkRewardedAd.this);
                }

            }

            @Override
            public void onAdLoaded(String placementId) {

            }

            @Override
            public void onAdClosed(String placementId) {
                if (getListener() != null) {
                    getListener().onAdClosed(VideoSdkRewardedAd.this);
                }
            }

            @Override
            public void onAdShown(String placementId) {

            }
        });
    }

    @Override
    public boolean isReady() {
        return VideoSdkManager.getInstance().hasRewardedVideo("");
    }

    @Override
    public void show(String scene) {
        // Runs the base class's preparation with the scene before the manager shows the video.
        prepareShow(scene);
        VideoSdkManager.getInstance().showRewardedVideo(scene);
    }
}
