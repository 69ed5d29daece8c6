package com.appsflyer;

import com.adjust.sdk.Adjust;

import java.util.Map;

import utils.Logger;

/**
 * The app's attribution wrapper: the attribution id, the device's test groups, events, purchase revenue and
 * the app's resume/pause. No attribution SDK is in the build, so it logs what it is handed and its id is
 * Adjust's (none until an install is attributed).
 */
public class wKYEVcm_nabob_2 {

    private static final String TAG = "Attribution";

    /** The attribution id of this install, or null. */
    public static String wKYEVcm_nabob() {
        return Adjust.getAdid();
    }

    /** The test groups of this device, group name to value. */
    public static void wKYEVcm_nabob(Map<String, String> deviceGroups) {
        Logger.d(TAG, "groups " + deviceGroups);
    }

    public static void FenviZo(String event) {
        Logger.d(TAG, "event " + event);
    }

    public static void wKYEVcm_nabob(String from, double revenue, String currency, String transactionId) {
        Logger.d(TAG, "revenue " + from + " " + revenue + " " + currency + " " + transactionId);
    }

    public static void onResume() {
        Logger.d(TAG, "resume");
    }

    public static void onPause() {
        Logger.d(TAG, "pause");
    }
}
