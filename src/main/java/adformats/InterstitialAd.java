package adformats;

import android.content.Context;

import ads.InterstitialAdManager;

/** An interstitial in the extra SDK's rewarded waterfall: the MAX interstitial, which reloads by itself. */
public class InterstitialAd extends adbase.Ad {

    public InterstitialAd(Context context, String id) {
        super(context, id);
    }

    @Override
    public boolean isReady() {
        // Readiness is asked for the scene stored by the last show.
        return InterstitialAdManager.getInstance().hasInterstitialAd(getScene());
    }

    @Override
    public void load(String id) {
    }

    @Override
    public void show(String scene) {
        // The scene is stored and the show counted toward the limits before the ad opens.
        setExtra(scene);
        recordShow();
        InterstitialAdManager.getInstance().showInterstitialAd(scene);
    }
}
