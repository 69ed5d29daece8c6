package analytics;

import decoder.StringDecoder;

/**
 * What the upload hands the server: the time Analytics.init saved (under the same hidden key) and this
 * install's id (utils.DeviceInfo). A value stored under that key with another type reads as none (-1).
 */
public class SessionStore {

    public static long getSavedTimestamp() {
        try {
            return Preferences.get(SdkContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1L);
        } catch (ClassCastException e) {
            return -1;
        }
    }

    public static String getUuid() {
        return utils.DeviceInfo.getDeviceIdentifier(SdkContext.getContext());
    }
}
