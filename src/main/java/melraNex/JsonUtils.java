/*
 * Typed getters over org.json's JSONObject that never throw. Each returns the stored value for a
 * key, or the caller's default when the key is absent or its value cannot be converted to the
 * requested type. The catch-all also covers a null obj: obj.has then throws and the default is
 * returned.
 */
package melraNex;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject obj, String key, int defValue) {
        int v = defValue;
        try {
            // has() is checked first so a missing key skips getInt instead of throwing. getInt
            // also accepts numeric strings and truncates fractions: "42" yields 42, and 3.9 yields
            // 3.
            if (obj.has(key)) {
                v = obj.getInt(key);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public static long getLong(JSONObject obj, String key, long defValue) {
        long v = defValue;
        try {
            if (obj.has(key)) {
                v = obj.getLong(key);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public static double getDouble(JSONObject obj, String key, double defValue) {
        double v = defValue;
        try {
            if (obj.has(key)) {
                v = obj.getDouble(key);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean defValue) {
        boolean v = defValue;
        try {
            if (obj.has(key)) {
                // getBoolean also accepts the strings "true" and "false" in any case; any other
                // value throws here and leaves the default.
                v = obj.getBoolean(key);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public static String getString(JSONObject obj, String key, String defValue) {
        String v = defValue;
        try {
            if (obj.has(key)) {
                // getString converts non-string values to their text, so a stored number 5 comes
                // back as "5".
                v = obj.getString(key);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray defValue) {
        JSONArray v = defValue;
        try {
            if (obj.has(key)) {
                // A key whose value is not an array, such as a string, throws inside the try and
                // yields the default.
                v = obj.getJSONArray(key);
            }
        } catch (Exception e) {
        }
        return v;
    }
    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject defValue) {
        JSONObject v = defValue;
        try {
            if (obj.has(key)) {
                v = obj.getJSONObject(key);
            }
        } catch (Exception e) {
        }
        return v;
    }
}
