package ads;

/** The rewarded waterfall (rewardedvideo.RewardedVideoManager) under the name the game's ad facade uses. */
public class RewardedVideoManager extends rewardedvideo.RewardedVideoManager {
}
