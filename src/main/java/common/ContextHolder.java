/*
 * Process-wide static slot holding a Context set by init; getContext returns null before init.
 */
package common;

import android.content.Context;

public class ContextHolder {
    private static Context context = null;

    public static Context getContext() {
        return context;
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
