package com.torrono.sdk.ui.activity;

import android.app.Activity;

/** The screen InterstitialAd.show starts in landscape; its intent holds UNIT_ID and AD_CONTENT (the ad as JSON). */
public class InterstitialLanActivity extends Activity {
}
