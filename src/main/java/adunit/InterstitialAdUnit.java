package adunit;

import android.app.Activity;

/** The MAX interstitial (ads.InterstitialAdForwarder) under another name. */
public class InterstitialAdUnit extends ads.InterstitialAdForwarder {

    /**
     * Only hands the unit id and the activity to the forwarder.
     */
    public InterstitialAdUnit(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
