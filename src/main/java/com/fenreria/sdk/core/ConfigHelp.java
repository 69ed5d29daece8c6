/*
 * Stores and reads the user id under the "uid" key of the SDK's preferences.
 */
package com.fenreria.sdk.core;

import android.content.Context;

import com.fenreria.sdk.core.utils.PreferenceUtils;

/**
 * The user id, kept in the SDK's preferences.
 */
public class ConfigHelp {
    private static final String KEY_UID = "uid";

    public static String getUid(Context context) {
        // Null until setUid has stored a value.
        return PreferenceUtils.getString(context, KEY_UID, null);
    }

    public static void setUid(Context context, String uid) {
        PreferenceUtils.putString(context, KEY_UID, uid);
    }
}
