/*
 * The operations of a rewarded-video ad: loading, showing, state checks, a listener and teardown.
 */
package com.fenreria.sdk.rewardedvideo;

public interface IRewardedVideo {
    void loadAd();

    void show();

    void setRewardedVideoListener(RewardedVideoListener listener);

    boolean hasRewardedVideo();

    boolean isAdLoaded();

    boolean isReady();

    boolean isAdInvalidated();

    void destroy();

    String getId();
}
