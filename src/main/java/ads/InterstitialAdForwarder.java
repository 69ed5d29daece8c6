/*
 * Wraps one MaxInterstitialAd and relays each of its SDK callbacks to optional caller listeners.
 * It also reports display, click and revenue-paid events to AdEventTracker.track after relaying
 * them. The constructor registers both SDK listeners once. setListener and setRevenueListener only
 * change the fields those callbacks read, so a listener can be set, replaced or cleared with null
 * at any time. Loading, readiness and showing pass straight to the SDK object.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdForwarder {

    /**
     * Created in the constructor and never reassigned, so every method acts on the same SDK ad.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Caller listener read by every relayed callback; while it is null the callback is skipped and
     * only tracking still runs.
     */
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdForwarder(final String adUnitId, final Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // Tracking runs after the caller's listener and whether or not one is set, so
                // events are counted even with no listener attached.
                AdEventTracker.track(cipher.StringCipher.decrypt(new byte[]{},""), cipher.StringCipher.decrypt(new byte[]{},""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
                AdEventTracker.track(cipher.StringCipher.decrypt(new byte[]{},""), cipher.StringCipher.decrypt(new byte[]{},""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, maxError);
                }
            }
        });

        // The revenue callback is routed separately from the ad listener, so setting one caller
        // listener does not affect the other.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdEventTracker.track(cipher.StringCipher.decrypt(new byte[]{},""), cipher.StringCipher.decrypt(new byte[]{},""), ad);
            }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    /**
     * The placement string is passed to the SDK unchanged.
     */
    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setListener(final MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(final MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
