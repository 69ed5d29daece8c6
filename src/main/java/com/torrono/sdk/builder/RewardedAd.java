/*
 * Rewarded format, which works like the interstitial except that extra parameters set through
 * setRequestParams go into the request as builder.extras. show sends the JSON content and unit id
 * to a rewarded activity chosen by orientation, and listeners are kept in a static map by unit id.
 */
package com.torrono.sdk.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.ui.activity.RewardedActivity;
import com.torrono.sdk.ui.activity.RewardedLanActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.ad.BaseAdImpl;
import ads.init.params.AdLoader;
import ad.sdk.core.AdTracker;

public class RewardedAd extends BaseAdImpl {

    public static final Map<String, AdListener> adListeners = new HashMap<>();

    public Map<String, String> requestParams;

    public RewardedAd(Context context, String id) {
        super(context, id);
        this.adType = "rewarded";
    }

    /**
     * requestParams is read when the request is built, so setRequestParams must be called before
     * loadAd or bidding; if it was never set, extras stays null.
     */
    @Override
    public void buildRequest(boolean autoLoad) {

        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(
                context, unitId, adType);
        builder.listener = new LoadCallback(autoLoad);
        builder.extras = requestParams;
        request = builder.build();
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // The map is shared by all rewarded ads, so the last listener set for a unitId wins.
        adListeners.put(unitId, adListener);
    }

    /**
     * set extra params for the ad request
     *
     * @param requestParams params need to set
     */
    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * open rewarded ad
     */
    public void show() {
        // Returns silently when not ready. Otherwise an orientation value of "1" picks
        // RewardedLanActivity and the content is passed as a Gson JSON string in AD_CONTENT.
        if (!isReady()) return;
        Intent intent;
        if (AdTracker.getOrientation(context).equals("1")) {
            intent = new Intent(context, RewardedLanActivity.class);
        } else {
            intent = new Intent(context, RewardedActivity.class);
        }
        String adContentJStr = new Gson().toJson(content);
        intent.putExtra("UNIT_ID", unitId);
        intent.putExtra("AD_CONTENT", adContentJStr);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
