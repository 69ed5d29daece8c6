package rewarded;

/** The FenreRia rewarded video's events (ads.RewardedAdListener) under another name. */
public interface RewardedEventListener extends ads.RewardedAdListener {
}
