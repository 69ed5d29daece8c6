/*
 * Static holder for the app Context, set by init, along with one Handler tied to the main looper
 * for posting work onto the main thread.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {
    public static Context context = null;
    /**
     * Created when the class first loads and bound to the main looper, regardless of the calling
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
