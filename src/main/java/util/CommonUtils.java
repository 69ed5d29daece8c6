package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.GsonHolder;

import java.util.Map;

import typeinfo.TypeHolder;

/** Small helpers of the game bridge: a JSON object as a map, and the store page of an app. */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /** The JSON object's keys and values as text; null when the text is no JSON object. */
    public static Map<String, String> parseMap(String json) {
        try {
            // The anonymous TypeHolder keeps Map<String, String> at run time, so Gson knows both
            // key and value types. Gson gives null, not an exception, for null or empty text.
            return GsonHolder.getGson().fromJson(json, new TypeHolder<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // Any parse failure ends here, so callers must handle a null map.
            Log.e(TAG, "not a JSON object: " + json);
            return null;
        }
    }

    /** Opens the app's page in the store app (any app that opens store links when none is named). */
    public static void openStorePage(Activity activity, String packageName, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A null or empty store package leaves the intent open to any app that handles market
        // links.
        if (!TextUtils.isEmpty(storePackage)) {
            intent.setPackage(storePackage);
        }
        // With no app to take the intent, startActivity throws; the error is logged and nothing
        // opens.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "no store for " + packageName + ": " + e);
        }
    }
}
