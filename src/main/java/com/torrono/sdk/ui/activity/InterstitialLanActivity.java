package com.torrono.sdk.ui.activity;

/** The screen InterstitialAd.show starts in landscape (set in the manifest). */
public class InterstitialLanActivity extends InterstitialAdActivity {
}
