package com.torrono.sdk.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torrono.sdk.builder.RewardedAd;
import com.torrono.sdk.response.AdContent;

import app.ad.view.RewardHost;
import app.ad.view.RewardView;

/**
 * The screen RewardedAd.show starts in portrait; its intent holds UNIT_ID and AD_CONTENT (the ad as
 * JSON). It shows the ad in a RewardView, which asks before leaving a video that has not ended.
 */
public class RewardedActivity extends AppCompatActivity {
    public RewardView rewardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed from JSON, so a missing AD_CONTENT extra gives null content.
        AdContent content = new Gson().fromJson(getIntent().getStringExtra("AD_CONTENT"), AdContent.class);
        rewardView = createView(getIntent().getStringExtra("UNIT_ID"), content);
        setContentView(rewardView);
        // Called after setContentView, once the view sits in the activity.
        rewardView.observeAttach();
    }

    protected RewardView createView(String unitId, AdContent content) {
        RewardView view = new RewardView(this, content, RewardedAd.adListeners.get(unitId), "rewarded");
        // Created for its effect on the view; the reference is not kept.
        new RewardHost(view);
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back takes the close button's path, so it cannot skip the close check.
        rewardView.onCloseClick();
    }
}
