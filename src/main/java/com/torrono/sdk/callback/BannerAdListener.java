package com.torrono.sdk.callback;

/** What a BannerAdView tells the app: the AdListener callbacks. */
public interface BannerAdListener extends AdListener {
}
