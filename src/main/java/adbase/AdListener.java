package adbase;

/** The events of the extra SDK's rewarded waterfall; a shown and a completed video reach them too. */
public interface AdListener extends ads.AdListener {
    void onAdStarted(Ad ad);

    void onAdFailed(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    default void onAdRewarded(Ad ad) {
    }

    default void onAdShowed(Ad ad) {
        onAdStarted(ad);
    }

    default void onAdCompleted(Ad ad) {
        onAdRewarded(ad);
    }
}
