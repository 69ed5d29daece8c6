package sdkcore;

/** The application holder (com.appsflyer.uBcYwfr_nabob_2) under the name the rewarded waterfall uses. */
public class SdkRuntime extends com.appsflyer.uBcYwfr_nabob_2 {

    public static boolean isReloadEnabled() {
        return BxfbSOn_nabob();
    }
}
