package analytics;

import decoder.StringDecoder;

/**
 * What the upload hands the server: the time Analytics.init saved (under the same hidden key) and this
 * install's id (utils.DeviceInfo).
 */
public class SessionStore {

    public static long getSavedTimestamp() {
        // -1 when Analytics.init saved no time yet.
        return Preferences.get(SdkContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1L);
    }

    public static String getUuid() {
        // The same id utils.DeviceInfo gives anywhere else for this install.
        return utils.DeviceInfo.getDeviceIdentifier(SdkContext.getContext());
    }
}
