/*
 * Turns activity callbacks into app-wide foreground and background events by counting started
 * activities. The constructor registers the instance with the application, so it counts only
 * activities that start after construction. Each registered listener hears the first start and the
 * last stop.
 */
package com.fenreria.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the app: the first start is a return to the foreground, the
 * last stop a move to the background.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * A copy-on-write list lets a listener add another listener during a notification loop without
     * breaking the iteration.
     */
    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities = 0;

    public AppLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addAppLifecycleListener(AppLifecycleListener listener) {
        listeners.add(listener);
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only the step from 0 to 1 notifies: two activities starting in turn
        // give one onForeground.
        if (startedActivities++ == 0) {
            for (AppLifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when a stop comes without a counted start, such as for
        // an activity started before registration. Only the step from 1 to 0 notifies.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (AppLifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
