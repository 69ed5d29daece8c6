package settings;

import manager.RemoteConfigManager;

/** Feature settings that come with the remote config. */
public class FeatureSettings {

    private static final FeatureSettings INSTANCE = new FeatureSettings();

    public static FeatureSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the master switch falls back to its stored state while the server has sent none. */
    public boolean isEffective() {
        // Read from the remote config on every call, so the answer can change after a fetch.
        return RemoteConfigManager.getInstance().getEnableFunc("switch_fallback");
    }
}
