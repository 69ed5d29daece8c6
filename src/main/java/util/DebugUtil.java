package util;

/** The debug check for the application's own context. */
public class DebugUtil {

    /**
     * Each call asks AppRuntime again; nothing is kept here.
     */
    public static boolean isDebug() {
        return com.appsflyer.AppRuntime.isDebug();
    }
}
