package sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/** Device-field clean-up and the install's id (utils.AppUtils), and the numbers of sdk.Session. */
class Utils extends utils.AppUtils {

    /**
     * Shared by all callers, and incrementAndGet keeps the ids unique across threads. The first id
     * is 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    static String sanitize(String value) {
        return normalize(value);
    }

    static String getDeviceId(Context context) {
        return loadDeviceIdentifier(context);
    }

    static int nextSequenceId() {
        // Past Integer.MAX_VALUE the ids wrap to negative values.
        return SEQUENCE.incrementAndGet();
    }
}
