package analytics;

/** The network checks (utils.DeviceInfo) under another name. */
public class NetworkUtils extends utils.DeviceInfo {
}
