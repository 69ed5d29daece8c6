package lifecycle;

import android.app.Application;

/** Session tracking (session.SessionTracker) under the name analytics.Analytics starts it by. */
public class ActivityTracker extends session.SessionTracker {

    /**
     * Does the same as init, under the name analytics calls.
     */
    public void register(Application app, TrackerCallback callback) {
        init(app, callback);
    }
}
