package fallbackads;

/**
 * The rewarded waterfall's last resort: the extra SDK's rewarded videos (adapter.VideoAdBridgeRewardedAd). What it
 * shows is told to whoever listens to the waterfall.
 */
public class FallbackRewardedVideo extends adapter.VideoAdBridgeRewardedAd {
    private static FallbackRewardedVideo instance;

    /**
     * The runtime's context is read once, at the first getInstance.
     */
    private FallbackRewardedVideo() {
        super(sdkcore.SdkRuntime.getContext(), "");
    }

    public static FallbackRewardedVideo getInstance() {
        if (instance == null) {
            instance = new FallbackRewardedVideo();
        }
        return instance;
    }

    @Override
    public adcore.RewardedVideoListener getListener() {
        return rewardedvideo.RewardedVideoManager.getInstance().getListener();
    }

    public boolean hasVideo() {
        // Ready only once the SDK has a video loaded.
        return isReady();
    }

    public void showVideo() {
        show("");
    }
}
