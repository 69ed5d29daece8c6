/*
 * Gets the device's Wi-Fi MAC address as a string.
 */
package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MacUtil {
    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            // Any exception here, such as a null service or connection info, is caught and yields
            // "" instead of being thrown.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
