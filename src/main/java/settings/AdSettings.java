package settings;

import manager.RemoteConfigManager;

/** Interstitial settings that come with the remote config: the share of requests shown, and the least gap. */
public class AdSettings {

    private static final AdSettings INSTANCE = new AdSettings();

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public float getRatio() {
        // Defaults to 1 when the config has no value, so every request is shown.
        return RemoteConfigManager.getInstance().getNumberValue("interstitial_ratio", 1f);
    }

    public float getInterstitialIntervalSeconds() {
        // Defaults to 0, meaning no least gap.
        return RemoteConfigManager.getInstance().getNumberValue("interstitial_interval", 0f);
    }
}
