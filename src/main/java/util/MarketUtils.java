package util;

import android.app.Activity;

/** The store page (CommonUtils.openStorePage) under the name the update prompt opens it by. */
public class MarketUtils extends CommonUtils {

    /**
     * Same as openStorePage: a missing store app is logged, not thrown.
     */
    public static void openMarket(Activity activity, String packageName, String storePackage) {
        openStorePage(activity, packageName, storePackage);
    }
}
