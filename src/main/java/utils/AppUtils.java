package utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** Preferences (common.PreferenceUtil) and the device identifier that utils.DeviceInfo reads. */
public class AppUtils extends common.PreferenceUtil {

    private static final String DEVICE_ID_KEY = "device_id";

    /** Keeps a device field fit for a request header: printable ASCII only. */
    public static String normalize(String value) {
        // Keeps space through tilde only, then trims: null gives "", and "Pixel 7\n" gives "Pixel
        // 7".
        return value == null ? "" : value.replaceAll("[^\\x20-\\x7E]", "").trim();
    }

    /** The identifier made for this install on first use and kept in preferences. */
    public static synchronized String loadDeviceIdentifier(Context context) {
        String id = getString(context, DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            putString(context, DEVICE_ID_KEY, id);
        }
        return id;
    }
}
