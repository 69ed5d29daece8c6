package rewarded;

/** The MAX rewarded video's events: those of the banner (ads.BannerAdListener). */
public interface RewardedListener extends ads.BannerAdListener {
}
