package com.torrono.sdk.ui.activity;

/** The screen RewardedAd.show starts in landscape (set in the manifest). */
public class RewardedLanActivity extends RewardedActivity {
}
