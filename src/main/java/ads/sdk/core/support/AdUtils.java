package ads.sdk.core.support;

import android.content.Context;

import java.util.Map;

/** The SDK helpers under this package name. */
public class AdUtils extends ad.sdk.util.AdUtils {

    /**
     * Same as putCommonParams, under the name callers here use.
     */
    public static void applyParams(Map params, Context context) {
        putCommonParams(params, context);
    }
}
