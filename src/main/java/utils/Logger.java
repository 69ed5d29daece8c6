/*
 * Wraps android.util.Log behind one static switch that starts false, so nothing is logged until
 * setEnabled(true) is called.
 */
package utils;

import android.util.Log;

public class Logger {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Verbose messages are written at debug level.
     */
    public static void v(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
