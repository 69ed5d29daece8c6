/*
 * Reads and writes SDK values in one private SharedPreferences file, with typed getters and
 * setters plus JSON object storage through Gson. Every method reopens the same named file, so all
 * of them share one key space. setObject stores an object as a JSON string through putString, or
 * removes the key for null, and getObject reads that string back and converts it to the requested
 * class.
 */
package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Set;

public class PreferenceUtils {
    /**
     * Every method uses this file name, so changing it makes all previously stored values
     * unreachable.
     */
    private final static String FENRERIA_SDK_PREFERENCE = "com.fenreria.sdk_preferences";

    public static boolean getBoolean(Context context, final String key, final boolean defaultValue) {
        SharedPreferences prefs =
                context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE);

        return prefs.getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, final String key, final long defaultValue) {
        SharedPreferences prefs =
                context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE);

        return prefs.getLong(key, defaultValue);
    }

    public static String getString(Context context, final String key, final String defaultValue) {
        SharedPreferences prefs =
                context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE);

        return prefs.getString(key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, final String key, final Set<String> defaultValue) {
        SharedPreferences prefs =
                context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE);

        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk asynchronously, so a read
     * right after this sees the new value even before it reaches disk.
     */
    public static void putBoolean(Context context, final String key, final boolean value) {
        context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, final String key, final long value) {
        context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }

    public static void putString(Context context, final String key, final String value) {
        context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static void putStringSet(Context context, final String key, final Set<String> value) {
        context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putStringSet(key, value).apply();
    }

    public static void remove(Context context, final String key) {
        context.getSharedPreferences(FENRERIA_SDK_PREFERENCE, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }

    /**
     * A missing key gives "", which Gson turns into null; malformed JSON also returns null, so
     * absent and unreadable values look the same to the caller.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String sObject = getString(context, key, "");
        Gson gson = new Gson();
        try {
            T object = gson.fromJson(sObject, clazz);
            return object;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A null object removes the key instead of storing "null", so a later getObject reads the
     * missing-key case.
     */
    public static void setObject(Context context, final String key, Object object) {
        Gson gson = new Gson();
        if (object != null) {
            final String sObject = gson.toJson(object);
            putString(context, key, sObject);
        } else {
            remove(context, key);
        }
    }
}
