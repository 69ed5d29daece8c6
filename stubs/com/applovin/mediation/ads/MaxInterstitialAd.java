/*
 * Stand-in for AppLovin MAX's interstitial ad (com.applovin.mediation.ads), an ad service that no registry here
 * serves; see MaxFullscreenAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd extends MaxFullscreenAd {
    private static final Map<String, MaxInterstitialAd> LAST = new HashMap<>();

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
        LAST.put(adUnitId, this);
    }

    /** The interstitial last made for this unit (for tests). */
    public static MaxInterstitialAd forUnit(String adUnitId) {
        return LAST.get(adUnitId);
    }
}
