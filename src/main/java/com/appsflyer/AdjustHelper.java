package com.appsflyer;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Map;

/**
 * The app's attribution wrapper over the Adjust SDK: the attribution id, the device's test groups (as session
 * parameters), events by their token, purchase revenue and the app's resume/pause.
 */
public class AdjustHelper {

    /** The attribution id of this install, or null. */
    public static String getAdid() {
        return Adjust.getAdid();
    }

    /** The test groups of this device, group name to value. */
    public static void setDeviceGroups(Map<String, String> deviceGroups) {
        // Each group becomes a session callback parameter, sent with later sessions and events; a
        // null map throws.
        for (Map.Entry<String, String> group : deviceGroups.entrySet()) {
            Adjust.addSessionCallbackParameter(group.getKey(), group.getValue());
        }
    }

    public static void trackEvent(String event) {
        Adjust.trackEvent(new AdjustEvent(event));
    }

    /**
     * from is the event token; the transaction id is the order id Adjust uses to drop a repeated
     * purchase.
     */
    public static void trackRevenue(String from, double revenue, String currency, String transactionId) {
        AdjustEvent event = new AdjustEvent(from);
        event.setRevenue(revenue, currency);
        event.setOrderId(transactionId);
        Adjust.trackEvent(event);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
