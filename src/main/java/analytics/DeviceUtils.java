package analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/** The manifest meta-data (common.PrefsHelper.getMetaData) with a default, and the OS version. */
public class DeviceUtils extends common.PrefsHelper {

    /**
     * The SDK level as a number, not the release name.
     */
    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getMetaData(Context context, String key, String defValue) {
        // An empty or missing value gives defValue.
        String value = getMetaData(context, key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
