package ads;

public interface AdListener {
    void onAdClosed(BaseAd ad);

    void onAdFailedToLoad(BaseAd ad);

    void onAdLoaded(BaseAd ad);

    void onAdShown(BaseAd ad);
}
