package ads;

/** The interstitial's events: those of the banner (BannerAdListener). */
public interface InterstitialAdCallback extends BannerAdListener {
}
