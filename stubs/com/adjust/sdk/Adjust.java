/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves.
 * It only answers the calls this program makes: each is written to the log under the tag "Adjust" and nothing
 * is sent; nothing is attributed, so there is no Adjust id.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    /** The Adjust device id, known only once the real SDK has attributed the install. */
    public static String getAdid() {
        return null;
    }

    public static void trackEvent(AdjustEvent event) {
        // Only logged here; Adjust sends the event.
        Log.d(TAG, "trackEvent " + event.eventToken + " " + event.revenue + " " + event.currency + " " + event.orderId);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Log.d(TAG, "addSessionCallbackParameter " + key + " " + value);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
