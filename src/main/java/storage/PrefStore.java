package storage;

import android.content.Context;

/** The preferences helper (common.PreferenceUtil) under another name, reading and writing encrypted values. */
public class PrefStore extends common.PreferenceUtil {

    public static String read(Context context, String key, boolean encrypted) {
        // The encrypted flag is passed to getString as given.
        return getString(context, key, encrypted);
    }

    public static void write(Context context, String key, String value, boolean encrypted) {
        putString(context, key, value, encrypted);
    }
}
