/*
 * Wraps one app-private SharedPreferences file in typed getters and setters that tolerate a null
 * context, and adds JSONObject put helpers that swallow JSONException. The file is opened lazily
 * on first use and cached in a static field, so the context of the first call decides which file
 * every later call uses. Each setter writes through commit, and each getter goes through read so
 * that a value of the wrong type yields the caller's default. The encrypted string pair layers
 * crypto.TinkEncryptor over the plain putString and getString, so only sealed text reaches the
 * file.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class PreferenceUtil {
    /**
     * Set by the first getPreferences call and never reset; shared by every getter and setter.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * Synchronized so concurrent first calls open and cache the file only once; the file name is
     * the package name plus a FenviZo-produced suffix.
     */
    private static synchronized SharedPreferences getPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName() + wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public static void putInt(Context context, String key, int value) {
        // A null context makes each setter a no-op and each getter return its default, instead of
        // throwing.
        if (context == null) return;

        SharedPreferences preferences = getPreferences(context);
        // commit writes synchronously on the calling thread; its success flag is not returned to
        // the caller.
        preferences.edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) return;

        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) return;

        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;

        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;

        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;

        SharedPreferences preferences = getPreferences(context);
        // Example: if the key already holds a String, getInt throws ClassCastException inside read
        // and defaultValue comes back instead.
        return read(() -> preferences.getInt(key, defaultValue), defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) return defaultValue;

        SharedPreferences preferences = getPreferences(context);
        return read(() -> preferences.getFloat(key, defaultValue), defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) return defaultValue;

        SharedPreferences preferences = getPreferences(context);
        return read(() -> preferences.getLong(key, defaultValue), defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;

        SharedPreferences preferences = getPreferences(context);
        return read(() -> preferences.getString(key, defaultValue), defaultValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        if (context == null) return defaultValue;

        SharedPreferences preferences = getPreferences(context);
        return read(() -> preferences.getBoolean(key, defaultValue), defaultValue);
    }

    /** With the flag set the value is stored sealed by crypto.TinkEncryptor, the key as associated data. */
    public static void putString(Context context, String key, String value, boolean encrypted) {
        if (!encrypted) {
            putString(context, key, value);
            return;
        }
        // When sealing yields null, whatever was stored under this key before is left in place
        // rather than overwritten.
        String sealed = cipher(context, true, value, key);
        if (sealed != null) {
            putString(context, key, sealed);
        }
    }

    /** With the flag set the stored value is opened by crypto.TinkEncryptor; "" when none can be read. */
    public static String getString(Context context, String key, boolean encrypted) {
        // An absent key reads as "", and empty text is returned as is without ever touching the
        // encryptor.
        String stored = getString(context, key, "");
        if (!encrypted || TextUtils.isEmpty(stored)) {
            return stored;
        }
        // Any exception from decrypt is caught in cipher and becomes null, so the caller gets ""
        // rather than an error.
        String plain = cipher(context, false, stored, key);
        return plain == null ? "" : plain;
    }

    // crypto.TinkEncryptor needs the AndroidKeyStore; where it cannot start, nothing is sealed or opened (null)
    // and nothing plain is stored.
    private static String cipher(Context context, boolean seal, String text, String key) {
        try {
            crypto.TinkEncryptor encryptor = crypto.TinkEncryptor.getInstance(context);
            return seal ? encryptor.encrypt(text, key) : encryptor.decrypt(text, key);
        } catch (Exception | LinkageError e) {
            Log.e("PreferenceUtil", "encrypted preferences unavailable: " + e);
            return null;
        }
    }

    // Every hidden key reads "" at run time, so one key may hold a value of another type: that reads as the default.
    static <T> T read(Supplier<T> stored, T defaultValue) {
        // Only ClassCastException is absorbed here; any other runtime exception from the supplier
        // still propagates to the caller.
        try {
            return stored.get();
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean isDebug(Context context) {
        // True when the app is marked debuggable; unlike the preference methods, a null context
        // throws here.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Each put overload forwards to the matching JSONObject.put; a JSONException, such as for a
     * null key, is printed and swallowed, so that key is simply not written.
     */
    public static void put(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null value, JSONObject.put removes any existing mapping for the key instead of
     * storing one.
     */
    public static void put(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The primitive overloads bind to JSONObject's own primitive put methods rather than boxing
     * into the Object overload.
     */
    public static void put(JSONObject jsonObject, String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NaN or infinite double makes JSONObject.put throw, so the key is not written and the
     * object stays as it was.
     */
    public static void put(JSONObject jsonObject, String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
