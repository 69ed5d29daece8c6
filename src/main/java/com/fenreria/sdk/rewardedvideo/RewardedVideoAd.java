package com.fenreria.sdk.rewardedvideo;

import java.util.HashMap;
import java.util.Map;

/**
 * The rewarded video ad of one ad unit; one object per unit id.
 */
public class RewardedVideoAd extends com.fenreria.sdk1.RewardedVideoAd {
    /**
     * Guarded by the class lock in getInstance. Entries are never removed.
     */
    private static final Map<String, RewardedVideoAd> instances = new HashMap<>();

    /**
     * Calling this directly skips the map and gives a second object for the same unit.
     */
    public RewardedVideoAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Synchronized so two threads asking for one unit get the same object.
     */
    public static synchronized RewardedVideoAd getInstance(String adUnitId) {
        RewardedVideoAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new RewardedVideoAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }
}
