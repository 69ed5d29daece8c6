package ad.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.FlatAdSDK;

/** The SDK's log: written only while the SdkConfig asks for debug output. */
public class AdLogger {
    public static final String tag = "FlatAdSDK";
    public static final String TAG = tag;

    /**
     * Written at DEBUG under the SDK tag.
     */
    public static void log(String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logError(String msg) {
        log(Log.ERROR, tag, msg);
    }

    /** A priority outside Log's range is written at DEBUG. */
    public static void log(int priority, String tag, Object... parts) {
        // Before FlatAdSDK has a config, nothing is written.
        if (FlatAdSDK.getSdkConfig() == null || !FlatAdSDK.getSdkConfig().isDebug()) return;
        int level = priority >= Log.VERBOSE && priority <= Log.ASSERT ? priority : Log.DEBUG;
        // The parts are joined with single spaces, e.g. "a", 1 gives "a 1".
        Log.println(level, tag, TextUtils.join(" ", parts));
    }
}
