package com.fenreria.sdk.core.utils;

import android.content.Context;

/**
 * Saves an object under a key; the SDK's preferences keep it as JSON.
 */
public class SerializeObject extends PreferenceUtils {
    /**
     * Both methods only forward to PreferenceUtils, so keys are shared with objects stored there
     * directly.
     */
    public static void saveDataToLocal(Context context, String key, Object data) {
        setObject(context, key, data);
    }

    /**
     * clazz is the type the stored JSON is read back as.
     */
    public static <T> T loadDataFromLocal(Context context, String key, Class<T> clazz) {
        return getObject(context, key, clazz);
    }
}
