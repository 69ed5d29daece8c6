package mediation;

/** The extra SDK waterfall's last resort: the MAX rewarded video (rewarded.RewardedAdManager). */
public class FallbackAdManager extends rewarded.RewardedAdManager {
}
