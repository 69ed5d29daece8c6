package util;

import android.content.Context;

import java.util.Map;

/** The Umeng value event within a range (melraNex.UmengEvents.onEventValueInRange) under another name. */
public class TimingReporter extends melraNex.UmengEvents {

    /**
     * Arguments go on unchanged, value before max.
     */
    public static void report(Context context, String id, Map<String, String> map, int value, int max) {
        onEventValueInRange(context, id, map, value, max);
    }
}
