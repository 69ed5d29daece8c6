package ads;

/**
 * The events of an ad: those of an ad of the waterfall (BaseAd), and those the game hears by placement or error
 * (the banner's and the interstitial's events under the game's names).
 */
public interface AdListener extends InterstitialAdCallback {
    default void onAdClosed(BaseAd ad) {
    }

    default void onAdFailedToLoad(BaseAd ad) {
    }

    default void onAdLoaded(BaseAd ad) {
    }

    default void onAdShown(BaseAd ad) {
    }

    default void onAdFailed(String info) {
    }

    default void onAdShown(String info) {
    }

    default void onAdClosed(String info) {
    }

    default void onAdLoaded(String info) {
    }

    default void onAdClicked(String info) {
    }

    default void onAdRewarded(String info) {
    }

    default void onAdLoadFailed(String info) {
        onAdFailed(info);
    }

    default void onAdDisplayed(String info) {
        onAdShown(info);
    }

    default void onAdHidden(String info) {
        onAdClosed(info);
    }
}
