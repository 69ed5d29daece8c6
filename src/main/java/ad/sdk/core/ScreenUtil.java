/*
 * Holds the display size in static fields filled by initScreenSize, which stay 0 until it runs.
 * Also tells whether a named activity is at the top of the most recent task.
 */
package ad.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Leaves the stored size unchanged when no window manager is returned.
     */
    public static void initScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }
    }

    /**
     * Compares the full class name of the top activity of the most recent running task. It returns
     * false for a null context, an empty name or no task information.
     */
    public static boolean isActivityOnTop(Context context, String activityName) {
        if (context != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager manager = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningTaskInfo> forGroundActivity = manager.getRunningTasks(1);
            if (forGroundActivity != null && forGroundActivity.size() > 0) {
                String currentActivityName = forGroundActivity.get(0).topActivity
                        .getClassName();
                return activityName.equals(currentActivityName);
            }
        }
        return false;
    }

}
