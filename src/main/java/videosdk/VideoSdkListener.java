package videosdk;

/** The events of the MAX rewarded video as its adapter hears them. */
public interface VideoSdkListener {
    /**
     * Called right after onAdLoaded for each load; there is no load-failure event.
     */
    void onAdReady(String placementId);

    void onAdClicked(String placementId);

    void onAdRewarded(String placementId);

    void onAdLoaded(String placementId);

    void onAdClosed(String placementId);

    void onAdShown(String placementId);
}
