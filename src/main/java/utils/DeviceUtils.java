package utils;

/** The device and network checks (utils.DeviceInfo) under another name. */
public class DeviceUtils extends utils.DeviceInfo {
}
