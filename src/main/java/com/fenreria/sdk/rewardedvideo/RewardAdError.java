/*
 * Rewarded-video errors as AdError code-message pairs: shared constants for uninitialized SDK,
 * invalid ad, no fill and timeout, while others, like the player's 5010, are built directly.
 */
package com.fenreria.sdk.rewardedvideo;

import com.fenreria.sdk.core.AdError;

public class RewardAdError extends AdError {
    public static final RewardAdError NOT_INITIALIZE_FINISHED = new RewardAdError(5001, "SDK is not initialized.");
    public static final RewardAdError INVALID = new RewardAdError(5002, "Ad is invalid.");
    public static final RewardAdError NOT_FILL = new RewardAdError(5004, "No fill.");
    public static final RewardAdError TIMEOUT = new RewardAdError(5000, "Load timeout.");

    public RewardAdError(int code, String message) {
        super(code, message);
    }
}
