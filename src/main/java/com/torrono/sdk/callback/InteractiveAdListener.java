package com.torrono.sdk.callback;

/** What an InteractiveView tells the app: the AdListener callbacks. */
public interface InteractiveAdListener extends AdListener {
}
