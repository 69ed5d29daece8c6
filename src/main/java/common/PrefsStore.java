/*
 * Static helpers for typed reads and writes on one lazily created private SharedPreferences file,
 * plus package version, debug flag and meta-data lookups. The first call to getPrefs picks the
 * Context that opens the file and caches the result for every later call. A null Context makes
 * each put do nothing and each get return its default. Unlike PrefsHelper, reads call
 * SharedPreferences directly rather than going through PreferenceUtil.read.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint({"ApplySharedPref"})
public class PrefsStore {
    // Set once by getPrefs and reused for the life of the process.
    private static SharedPreferences prefs = null;

    // The name combines the package name with a decoded suffix; later calls with a different
    // Context still return this first instance.
    private static synchronized SharedPreferences getPrefs(Context context) {
        synchronized (PrefsStore.class) {
            if (prefs == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getPackageName());
                byte[] encodedSuffix = {};
                sb.append(decoder.StringDecoder.decode(encodedSuffix, ""));
                prefs = context.getSharedPreferences(sb.toString(), Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    // commit is synchronous, so callers on the main thread wait for the disk write to finish.
    public static void put(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void put(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void put(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void put(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    // Returns defValue for a null Context or a missing key; a key stored under another type makes
    // getInt throw ClassCastException.
    public static int get(Context context, String key, int defValue) {
        return context == null ? defValue : getPrefs(context).getInt(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        return context == null ? defValue : getPrefs(context).getFloat(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return context == null ? defValue : getPrefs(context).getLong(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return context == null ? defValue : getPrefs(context).getString(key, defValue);
    }

    // The boxed defValue is unboxed before the read, so a null default fails whenever the Context
    // is non-null.
    public static Boolean get(Context context, String key, Boolean defValue) {
        return context == null ? defValue : Boolean.valueOf(getPrefs(context).getBoolean(key, defValue.booleanValue()));
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Picks getLongVersionCode on Android P and later and the int versionCode field before that,
    // converting either through its decimal string into an int.
    public static int getVersionCode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode())) : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    // Queries the PackageManager for the app's own package; if the name cannot be found the trace
    // is printed and null is returned.
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }

    // An absent meta-data bundle or any other exception leads to an empty string rather than a
    // thrown error.
    public static String getMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
