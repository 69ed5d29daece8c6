package ads;

/** The MAX interstitial manager (InterstitialAdManager) under the name the game's ad facade uses. */
public class InterstitialManager extends InterstitialAdManager {
}
