package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads a device setting: first from the secure settings, then from the system ones.
 */
public class ISettingUtils {
    /**
     * Looks name up in the secure settings table. Null when it is not set.
     */
    public static String getAndroidPropertyLevel1(Context context, String name) {
        return Settings.Secure.getString(context.getContentResolver(), name);
    }

    /**
     * Looks name up in the system settings table. Null when it is not set.
     */
    public static String getAndroidProperty(Context context, String name) {
        return Settings.System.getString(context.getContentResolver(), name);
    }
}
