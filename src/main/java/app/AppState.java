package app;

/** The application context holder (core.AppContext) under another name, with the extra ads' switch. */
public class AppState extends core.AppContext {

    public static boolean isAdsEnabled() {
        // Asks BuildFlags on every call; the answer is not cached here.
        return com.appsflyer.BuildFlags.hasExtraAdNetworks();
    }
}
