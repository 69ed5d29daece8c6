package com.torrono.sdk.ui.activity;

import android.app.Activity;

/** The screen RewardedAd.show starts in portrait; its intent holds UNIT_ID and AD_CONTENT (the ad as JSON). */
public class RewardedActivity extends Activity {
}
