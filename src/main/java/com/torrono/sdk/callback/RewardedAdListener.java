/*
 * One callback, onUserEarnedReward, with no arguments and no return value.
 */
package com.torrono.sdk.callback;

public interface RewardedAdListener {
    void onUserEarnedReward();
}
