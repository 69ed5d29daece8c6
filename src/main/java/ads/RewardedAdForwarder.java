/*
 * Keeps one forwarder per ad unit id in a static map, each wrapping the MaxRewardedAd the SDK
 * returns for that id, and relays every rewarded-ad callback to caller listeners that can be
 * replaced at any time. Display, click and revenue-paid events are also reported to
 * AdEventTracker.track after relaying. The constructor is private, so instances come only from
 * getInstance, and the SDK listeners are registered once, when a forwarder is first created for an
 * id.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwarding class for MaxRewardedAd to work with multiple ad units
 */
public class RewardedAdForwarder {
    /**
     * Map for Ad units -> Instances
     */
    private static final Map<String, RewardedAdForwarder> instances = new HashMap<>();

    /**
     * Taken from MaxRewardedAd.getInstance in the constructor and never reassigned.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Shared by every holder of this forwarder; a null value makes each relayed callback skip the
     * caller and only track.
     */
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Returns the cached forwarder for the id or builds and stores one; the activity only matters
     * on first creation, e.g. getInstance("A", a1) then getInstance("A", a2) both return the
     * forwarder built with a1.
     */
    public static RewardedAdForwarder getInstance(final String adUnitId, final Activity activity) {
        RewardedAdForwarder forwarder = instances.get(adUnitId);
        if (forwarder != null) {
            return forwarder;
        }

        forwarder = new RewardedAdForwarder(adUnitId, activity);
        instances.put(adUnitId, forwarder);

        return forwarder;
    }

    private RewardedAdForwarder(final String adUnitId, final Activity activity) {
        // Obtained through the SDK's getInstance rather than built with new, unlike the
        // interstitial wrapper.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        // Registered once per forwarder, and because forwarders are cached per id, repeated
        // getInstance calls do not add more SDK listeners.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (listener != null) {
                    listener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (listener != null) {
                    listener.onUserRewarded(ad, reward);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // Tracking runs after the caller's listener and even when no listener is set.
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

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // Revenue is tracked after the caller's revenue listener, independently of the ad
                // listener.
                AdEventTracker.track(cipher.StringCipher.decrypt(new byte[]{},""), cipher.StringCipher.decrypt(new byte[]{},""), ad);
            }
        });
    }

    /**
     * Because the forwarder is shared through the map, this replaces the listener for every caller
     * that obtained the same ad unit id.
     */
    public void setListener(final MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Also replaced for all holders of this forwarder; null stops relaying but not tracking.
     */
    public void setRevenueListener(final MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }
}
