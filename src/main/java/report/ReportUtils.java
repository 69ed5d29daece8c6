package report;

/**
 * The report upload's helpers: preferences (common.PreferenceUtil), the POST (network.HttpHelper) and this
 * install's number.
 */
public class ReportUtils extends common.PreferenceUtil {

    public static String post(String url, String body) {
        return network.HttpHelper.post(url, body);
    }

    /** A number for this install, made from its id (utils.DeviceInfo). */
    public static int getDeviceId() {
        // This is String.hashCode of the id. It stays the same for a given id, but two ids may
        // share a number.
        return utils.DeviceInfo.getDeviceIdentifier(ContextHolder.getContext()).hashCode();
    }
}
