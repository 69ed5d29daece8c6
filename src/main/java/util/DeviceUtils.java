package util;

/** The device and network checks (utils.DeviceUtils) under the names SocketClient uses. */
public class DeviceUtils extends utils.DeviceUtils {

    /**
     * Checks only what isValidId checks: the last part of the id.
     */
    public static boolean isValidUid(String uid) {
        return isValidId(uid);
    }
}
