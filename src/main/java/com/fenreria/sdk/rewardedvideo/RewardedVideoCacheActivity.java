package com.fenreria.sdk.rewardedvideo;

/**
 * The player screen under the name the ad object starts it by.
 */
public class RewardedVideoCacheActivity extends SspRewardVideoShowActivity {
}
