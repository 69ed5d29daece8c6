/*
 * Caches two device identifiers in static fields, backed by AdUtils string storage. getGaid looks
 * first in memory, then in storage. If both are empty it queues fetchGaid on the shared pool and
 * returns the empty value at once, so a caller that needs the id must retry later or pass a
 * listener to fetchGaidAsync. fetchGaid stores the fetched value in memory and in storage, then
 * reports it. getAndroidId fills itself from storage, then from the system setting.
 */
package ad.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.torrono.sdk.callback.GAIDListener;

import app.ad.sdk.util.AdUtils;

public class DeviceIdHelper {

    /**
     * Starts as "" rather than null, so getGaid's emptiness checks work on the first call.
     */
    public static String gaid = "";
    public static String androidId;

    public static String gaidBackup;
    public static String androidIdBackup;

    public static void fetchGaid(Context context, GAIDListener callback) {
        try {
            // Any exception from here on reaches onFailure with its message, and gaid stays as it
            // was.
            String id = AdUtils.getInfo(context).value;
            // under getGaid's lock, so its reload from storage cannot overwrite the fetched id
            synchronized (DeviceIdHelper.class) {
                gaid = id;
                AdLogger.log(16, AdLogger.tag, new Object[]{"Gaid " + gaid});
                AdUtils.putString("key_gaid", gaid);
            }

            if (callback != null) {
                // Runs on the caller's thread, which is a pool thread when the call comes from
                // fetchGaidAsync.
                callback.onSuccess(gaid);
            }

        } catch (Exception e) {

            if (callback != null) {
                callback.onFailure(e.getMessage());
            }

            e.printStackTrace();
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            androidId = AdUtils.getString("key_androidId", "");
        }
        // Falls back to the system setting only when nothing is stored, and then persists the
        // value so later calls read it from storage.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

            AdUtils.putString("key_androidId", androidId);
        }

        return androidId;
    }


    public static void fetchGaidAsync(Context context, GAIDListener callback) {
        // Returns immediately, and the Future is discarded; results reach the caller only through
        // callback.
        ExecutorHolder.executor.submit(() -> fetchGaid(context, callback));
    }


    /**
     * Locks the class, the same monitor as fetchGaid's block, so a load from storage and a fetched
     * value do not interleave.
     */
    public static synchronized String getGaid(Context context) {

        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        gaid = AdUtils.getString("key_gaid", "");
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        fetchGaidAsync(context,null);

        return gaid;
    }
}
