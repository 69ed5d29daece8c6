package util;

import android.content.Context;

/** The preferences helper (common.PrefsHelper) under another name, with the encrypted values (common.PreferenceUtil). */
public class PrefsUtil extends common.PrefsHelper {

    /**
     * Goes to PreferenceUtil, not PrefsHelper, so that the encrypted flag applies.
     */
    public static String getString(Context context, String key, boolean encrypted) {
        return common.PreferenceUtil.getString(context, key, encrypted);
    }

    /**
     * Also PreferenceUtil's, pairing with getString above.
     */
    public static void putString(Context context, String key, String value, boolean encrypted) {
        common.PreferenceUtil.putString(context, key, value, encrypted);
    }
}
