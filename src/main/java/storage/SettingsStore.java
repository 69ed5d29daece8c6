package storage;

import android.content.Context;

/** The preferences helper (common.PreferenceUtil) under another name, with the install's id. */
public class SettingsStore extends common.PreferenceUtil {

    public static String getDeviceId(Context context) {
        // Comes from utils.DeviceInfo, not from the preferences this class extends.
        return utils.DeviceInfo.getDeviceIdentifier(context);
    }
}
