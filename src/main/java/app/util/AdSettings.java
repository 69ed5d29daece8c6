package app.util;

import android.content.Context;

import ad.sdk.core.NetworkHelper;

/** ad.sdk.core.NetworkHelper under this name. */
public class AdSettings extends NetworkHelper {

    public static String load(Context context) {
        return networkType(context);
    }
}
