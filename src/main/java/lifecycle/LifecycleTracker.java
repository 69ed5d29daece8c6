package lifecycle;

import android.app.Activity;

/** The Play billing front end (billing.BillingSdk) as the SDK manager drives it with the activity lifecycle. */
public class LifecycleTracker extends billing.BillingSdk {

    /**
     * Static, so it serves whichever activity is being destroyed.
     */
    public static void onDestroy(Activity activity) {
        destroy(activity);
    }
}
