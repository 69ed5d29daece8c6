/*
 * Stand-in for AppLovin MAX's full-screen ads (com.applovin.mediation.ads), an ad service that no registry here
 * serves. No ad network stands behind it: loadAd only asks, and an ad arrives when a test answers as a network
 * would (answerLoad, answerLoadFailure); the user's click and close on a shown ad come the same way.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public abstract class MaxFullscreenAd {
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    MaxAd shown;
    private int loadRequests;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        loadRequests++;
    }

    public void showAd() {
        showAd(null);
    }

    /**
     * The placement is ignored here; the real SDK tags the shown ad with it.
     */
    public void showAd(String placement) {
        if (loaded == null) {
            listener.onAdDisplayFailed(new Ad(adUnitId, null, 0), error("no ad loaded"));
            return;
        }
        shown = loaded;
        loaded = null;
        listener.onAdDisplayed(shown);
        started(shown);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(shown);
        }
    }

    void started(MaxAd ad) {
    }

    /** How many loads were asked for (for tests). */
    public int loadRequests() {
        return loadRequests;
    }

    /** A network's answer to a load: an ad from it. */
    public void answerLoad(String networkName, double revenue) {
        loaded = new Ad(adUnitId, networkName, revenue);
        listener.onAdLoaded(loaded);
    }

    /** A network's answer to a load: no ad. */
    public void answerLoadFailure(String info) {
        listener.onAdLoadFailed(adUnitId, error(info));
    }

    /** The user clicks the shown ad. */
    public void click() {
        listener.onAdClicked(shown);
    }

    /** The user closes the shown ad. */
    public void close() {
        MaxAd ad = shown;
        shown = null;
        listener.onAdHidden(ad);
    }

    static MaxError error(final String info) {
        return new MaxError() {
            @Override
            public String getAdLoadFailureInfo() {
                return info;
            }
        };
    }

    static class Ad implements MaxAd {
        private final String adUnitId;
        private final String networkName;
        private final double revenue;

        Ad(String adUnitId, String networkName, double revenue) {
            this.adUnitId = adUnitId;
            this.networkName = networkName;
            this.revenue = revenue;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return networkName;
        }

        @Override
        public String getNetworkPlacement() {
            return networkName + "-" + adUnitId;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }
    }
}
