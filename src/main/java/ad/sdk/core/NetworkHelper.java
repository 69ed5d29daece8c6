/*
 * Maps the device's active connection to the short network names the SDK reports with each ad
 * request, such as wifi, ethernet, or 2g to 5g for mobile. getNetworkType is the same call under
 * another name.
 */
package ad.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The network the device is on, by the names the SDK reports; the executor is the SDK's shared one. */
public class NetworkHelper extends ExecutorHolder {

    /** "noNetwork" when not connected, "unknow" when the type can't be told. */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the type can't be told, so this answers unknow rather
        // than noNetwork.
        if (cm == null) return "unknow";
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing or not yet connected network counts as none; only a connected one is classed.
        if (info == null || !info.isConnected()) return "noNetwork";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile is classed by radio subtype: GPRS, EDGE, CDMA, 1xRTT and iDEN give 2g,
                // LTE 4g, NR 5g.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5g";
                    // Every other subtype falls to 3g, the unknown subtype included; HSPA or UMTS,
                    // for example, give 3g.
                    default:
                        return "3g";
                }
            // Other transports, such as Bluetooth or VPN, report unknow.
            default:
                return "unknow";
        }
    }

    public static String getNetworkType(Context context) {
        return networkType(context);
    }
}
