package com.torrono.sdk.ui.activity;

import com.torrono.sdk.builder.InterstitialAd;
import com.torrono.sdk.response.AdContent;

import app.ad.view.RewardView;

/**
 * The screen InterstitialAd.show starts in portrait; its intent holds UNIT_ID and AD_CONTENT (the ad
 * as JSON). The ad's RewardView closes without asking.
 */
public class InterstitialAdActivity extends RewardedActivity {
    @Override
    protected RewardView createView(String unitId, AdContent content) {
        // Unlike RewardedActivity, no RewardHost is attached, so this view closes without asking;
        // the listeners come from InterstitialAd's map.
        return new RewardView(this, content, InterstitialAd.adListeners.get(unitId), "video");
    }
}
