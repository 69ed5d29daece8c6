package primarynetwork;

/** The extra SDK's first network, FenreRia (ads.RewardedAdManager), under another name. */
public class PrimaryNetworkManager extends ads.RewardedAdManager {
}
