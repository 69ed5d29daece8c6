package com.fenreria.sdk.core;

import android.content.Context;

import com.fenreria.sdk.core.utils.PreferenceUtils;

import java.util.UUID;

/**
 * A random id made on the first call and kept for the life of the installation.
 */
public class Installation {
    private static final String KEY_INSTALLATION = "installation";

    /**
     * Synchronized so two first calls cannot each make and store a different id; clearing the
     * preferences makes a new one.
     */
    public static synchronized String uuid(Context context) {
        String id = PreferenceUtils.getString(context, KEY_INSTALLATION, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceUtils.putString(context, KEY_INSTALLATION, id);
        }
        return id;
    }
}
