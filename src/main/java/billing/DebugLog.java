/*
 * A static switch gates debug, verbose and error logging. It starts enabled, and setDebug changes
 * it for every caller.
 */
package billing;

import android.util.Log;

/**
 * Controllable debug log class
 */
class DebugLog {
    private static boolean enabled = true;

    public static void setDebug(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        // When disabled, the message is dropped, not buffered.
        if (!enabled) return;

        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) return;
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) return;
        Log.e(tag, msg);
    }
}
