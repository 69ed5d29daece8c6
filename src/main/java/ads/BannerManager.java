package ads;

/** The MAX banner manager (BannerAdManager) under the name the game's ad facade uses. */
public class BannerManager extends BannerAdManager {
}
