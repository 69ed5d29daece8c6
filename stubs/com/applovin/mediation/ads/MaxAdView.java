/*
 * Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads), an ad service that no registry here
 * serves. The view is a plain coloured strip; loadAd only asks, and a test answers as a network would
 * (answerLoad, answerLoadFailure) and clicks.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private static final Map<String, MaxAdView> LAST = new HashMap<>();

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private int loadRequests;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(255, 193, 7));
        LAST.put(adUnitId, this);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadRequests++;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * Only refresh stops here, and later answers still reach the listener; the real view is
     * released by destroy and gives no more callbacks.
     */
    public void destroy() {
        autoRefresh = false;
    }

    /** The banner view last made for this unit (for tests). */
    public static MaxAdView forUnit(String adUnitId) {
        return LAST.get(adUnitId);
    }

    /** How many loads were asked for (for tests). */
    public int loadRequests() {
        return loadRequests;
    }

    /** Whether the banner refreshes by itself (for tests). */
    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    /** A network's answer to a load: a banner from it, shown and paid for. */
    public void answerLoad(String networkName, double revenue) {
        loaded = new MaxFullscreenAd.Ad(adUnitId, networkName, revenue);
        listener.onAdLoaded(loaded);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(loaded);
        }
    }

    /** A network's answer to a load: no banner. */
    public void answerLoadFailure(String info) {
        listener.onAdLoadFailed(adUnitId, MaxFullscreenAd.error(info));
    }

    /** The user clicks the banner. */
    public void click() {
        listener.onAdClicked(loaded);
    }
}
