/*
 * Stand-in for AppLovin MAX's interstitial ad (com.applovin.mediation.ads), an ad service that no registry here
 * serves; see MaxFullscreenAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
