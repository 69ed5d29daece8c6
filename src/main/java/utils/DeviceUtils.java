package utils;

/** The device and network checks (utils.DeviceInfo) under another name. */
public class DeviceUtils extends utils.DeviceInfo {

    /**
     * Uses the context held by core.AppContext rather than one passed in.
     */
    public static String getDeviceId() {
        return getDeviceIdentifier(core.AppContext.getContext());
    }

    /** Whether the last part of a user id is valid (isValidHexSuffix). */
    public static boolean isValidId(String id) {
        return isValidHexSuffix(id);
    }
}
