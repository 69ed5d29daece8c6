/*
 * Interstitial format (adType "video") on top of BaseAdImpl. show serializes the loaded content to
 * JSON and starts one of two activities, chosen by orientation, with the unit id in the UNIT_ID
 * extra. Listeners are kept in a public static map keyed by that same unit id.
 */
package com.torrono.sdk.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.ui.activity.InterstitialAdActivity;
import com.torrono.sdk.ui.activity.InterstitialLanActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.ad.BaseAdImpl;
import ad.sdk.core.AdTracker;

public class InterstitialAd extends BaseAdImpl {

    public static Map<String, AdListener> adListeners = new HashMap<>();

    public InterstitialAd(Context context, String id) {
        super(context, id);
        this.adType = "video";
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // A later ad with the same unitId replaces the earlier listener in the map.
        adListeners.put(unitId, adListener);
    }

    /**
     * show interstitial ad
     */
    public void show() {
        // When not ready, show returns silently without an error callback.
        if (!isReady()) return;
        Intent intent;
        // An orientation value of "1" selects InterstitialLanActivity; any other value selects
        // InterstitialAdActivity.
        if (AdTracker.getOrientation(context).equals("1")) {
            intent = new Intent(context, InterstitialLanActivity.class);
        } else {
            intent = new Intent(context, InterstitialAdActivity.class);
        }

        String adContentJStr = new Gson().toJson(content);
        intent.putExtra("UNIT_ID", unitId);
        intent.putExtra("AD_CONTENT", adContentJStr);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
