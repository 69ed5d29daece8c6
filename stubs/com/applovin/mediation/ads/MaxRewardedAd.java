/*
 * Stand-in for AppLovin MAX's rewarded video (com.applovin.mediation.ads), an ad service that no registry here
 * serves; see MaxFullscreenAd. One object per ad unit; a shown video starts, and a test lets the user watch it
 * to the end (reward).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    /**
     * A plain MaxAdListener fails here, at start; the real setListener accepts only
     * MaxRewardedAdListener.
     */
    @Override
    void started(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
    }

    /** The user watches the shown video to the end. */
    public void reward() {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoCompleted(shown);
        rewardedListener.onUserRewarded(shown, new MaxReward() {
        });
    }
}
