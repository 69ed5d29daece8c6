package util;

/** The debug check for the application's own context. */
public class DebugUtil {

    public static boolean isDebug() {
        return com.appsflyer.uBcYwfr_nabob_2.BxfbSOn_nabob();
    }
}
