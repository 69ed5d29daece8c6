package report;

import android.content.Context;

/**
 * The report upload's helpers: preferences (common.PreferenceUtil; a value stored under the key with
 * another type reads as the default), the POST (network.HttpHelper) and this install's number.
 */
public class ReportUtils extends common.PreferenceUtil {

    public static String post(String url, String body) {
        return network.HttpHelper.post(url, body);
    }

    /** A number for this install, made from its id (utils.DeviceInfo). */
    public static int getDeviceId() {
        return utils.DeviceInfo.getDeviceIdentifier(ContextHolder.getContext()).hashCode();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            return common.PreferenceUtil.getLong(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        try {
            return common.PreferenceUtil.getString(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
