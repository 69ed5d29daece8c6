package config;

/** How the game socket is used: the user id in its URL, the extra URL parameter, going offline when it drops. */
public class SdkConfig {
    private static SdkConfig instance;

    /**
     * The defaults are the user id in the URL, no extra parameter, and going offline on
     * disconnect; there are no setters, so they stay fixed.
     */
    private boolean userIdInUrl = true;
    private boolean extraParamEnabled = false;
    private boolean offlineOnDisconnect = true;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public boolean isUserIdInUrl() {
        return userIdInUrl;
    }

    public boolean isExtraParamEnabled() {
        return extraParamEnabled;
    }

    public boolean isOfflineOnDisconnect() {
        return offlineOnDisconnect;
    }
}
