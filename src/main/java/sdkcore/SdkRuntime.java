package sdkcore;

/** The application holder (com.appsflyer.AppRuntime) under the name the rewarded waterfall uses. */
public class SdkRuntime extends com.appsflyer.AppRuntime {

    public static boolean isReloadEnabled() {
        // Reload is on only when isDebug reports a debug build.
        return isDebug();
    }
}
