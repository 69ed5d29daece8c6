/*
 * Callbacks a banner's owner receives for load, load failure, display, hide, click and reward
 * events.
 */
package ads;

public interface BannerAdListener {
    void onAdLoaded(String adInfo);
    void onAdLoadFailed(String adInfo);
    void onAdDisplayed(String adInfo);
    void onAdHidden(String adInfo);
    void onAdClicked(String adInfo);
    void onAdRewarded(String adInfo);

}
