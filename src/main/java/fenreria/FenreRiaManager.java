package fenreria;

/** FenreRia's ads (ads.RewardedAdManager) under the name the icon ads use. */
public class FenreRiaManager extends ads.RewardedAdManager {
}
