package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import util.EventLogger;
import util.PrefUtils;
import util.AppContext;

/**
 * Tracks app sessions from activity lifecycle callbacks and screen broadcasts, and reports
 * session, page and periodic ping events to a SessionListener. init must run once before anything
 * is tracked.
 */
public class SessionTracker {
    private final String TAG = strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * Set in init from the debuggable flag of the app; it gates every call to log().
     */
    private boolean DEBUG = false;
    /**
     * This flag is static, so once any instance has run init, a later init call on any instance
     * only logs an error.
     */
    private static boolean initialized = false;
    /**
     * Assigned at the end of init; getSessionDuration reads it, so it reports 0 until then.
     */
    private static SessionTracker running;
    private Activity currentActivity;
    private ScreenReceiver screenReceiver;
    /**
     * True after resetSession. False after endSession or the second screen action. It gates
     * pingRunnable, reportPage and endSession.
     */
    private boolean sessionActive = true;
    /**
     * When true, resetSession issues a fresh sessionId and sessionStartTime. Otherwise the old
     * ones are kept across the restart.
     */
    private boolean newSession = true;
    private boolean reportPending = false;

    private boolean resumeLocked = false;
    private long startTime = 0;
    /**
     * These two bases pair a wall-clock reading with elapsed realtime taken together, so now()
     * advances with the monotonic clock even if the wall clock is changed later.
     */
    private long bootElapsedBase = SystemClock.elapsedRealtime();
    private long wallClockBase = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    /**
     * Counts started activities minus stopped ones. When it drops to zero, the session ends.
     */
    private int activeCount = 0;

    private SessionListener listener;
    /**
     * Built in resetSession from startTime followed by a draw from 0 to 999. For example,
     * startTime 1000000 and a draw of 42 give "100000042".
     */
    private String sessionId = strings.StringDecoder.decode(new byte[]{}, "");
    private long sessionStartTime = 0;
    private final Random random = new Random();
    private long lastPingTime = 0;
    /**
     * The period of the ping loop. checkSessionTimeout allows this plus 10 seconds, which is 40 s.
     */
    private long intervalSeconds = 30;
    /**
     * Keyed by activity class name. Entries are added on resume and removed by finishPage on
     * pause.
     */
    private final Map<String, Long> pageStartTimes = new LinkedHashMap<>();

    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            if (strings.StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
            } else if (strings.StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));

                // The final ping goes out while the session is still active. Afterwards the flag
                // is cleared, so pingRunnable stops and the next resume calls beginSession.
                if (sessionActive) {
                    reportPing();
                }

                sessionActive = false;
            } else if (strings.StringDecoder.decode(new byte[]{}, "").equals(action)) {
            }
        }
    }

    public void init(Context context, SessionListener callback) {
        if (initialized) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Rebases the clock pair so that now() equals the wall clock at init.
        recordBaseTimes();

        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(strings.StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(strings.StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(strings.StringDecoder.decode(new byte[]{}, ""));
        // Registered on the application context, so it keeps receiving broadcasts after any single
        // activity is gone.
        context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);

        Application application = (Application) context.getApplicationContext();
        DEBUG = isDebug(context);
        if (activityStack != null) {
            activityStack.clear();
        }
        activityStack = new LinkedList<>();

        listener = callback;

        // Runs before the lifecycle callbacks are registered. Because newSession starts true, this
        // creates the first sessionId.
        beginSession();

        registerLifecycleCallbacks(application);

        AppContext.getHandler().postDelayed(pingRunnable, intervalSeconds * 1000);
        // These are set last, so an exception earlier in init leaves the tracker uninitialized and
        // lets init be called again.
        initialized = true;
        running = this;
    }

    /** How long the running session has lasted, in milliseconds (0 before analytics starts the tracker). */
    public static long getSessionDuration() {
        SessionTracker tracker = running;
        // sessionStartTime changes only when a new session id is issued, so this span covers
        // resumes that reused the session.
        return tracker == null ? 0 : tracker.now() - tracker.sessionStartTime;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(strings.StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                log(strings.StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                SessionTracker.this.activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String pageName;
                long interval;
                long stopTime;
                
                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }

                    Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));

                    // Reads the wall-clock time stored by onActivityPaused. If nothing was stored,
                    // the default 0 makes the gap huge, so the first resume counts as a new
                    // session.
                    stopTime = PrefUtils.getLong(AppContext.getContext(), strings.StringDecoder.decode(new byte[]{}, ""), 0L);

                    interval = System.currentTimeMillis() - stopTime;
                    Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + interval);

                    // A gap of 30 s or less keeps the session. For example, a pause at T followed
                    // by a resume at T+20000 ms leaves newSession false.
                    newSession = false;

                    if (interval > 30 * 1000) {
                        EventLogger.logEvent(strings.StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        stopTime = System.currentTimeMillis();
                        // Overwrites the stored pause time with the resume time.
                        PrefUtils.putLong(AppContext.getContext(), strings.StringDecoder.decode(new byte[]{}, ""), stopTime);
                        try {
                            MobclickAgent.onEvent(AppContext.getContext(), strings.StringDecoder.decode(new byte[]{}, ""));
                            Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newSession = true;
                    }
                } catch (Exception e) {
                    // If anything throws here, newSession keeps whatever value it had reached, and
                    // page tracking below still runs.
                    e.printStackTrace();
                }

                pageName = activity.getComponentName().getClassName();
                log(strings.StringDecoder.decode(new byte[]{}, "") + pageName);

                // Records the page start with now() so finishPage can measure the page duration.
                pageStartTimes.put(pageName, now());

                // beginSession reaches resetSession, which uses the newSession value decided
                // above.
                if (!sessionActive) {
                    beginSession();
                }

                // Independently of the pause gap, a last ping more than 40 s ago forces a new
                // session.
                checkSessionTimeout();

                if (SessionTracker.this.activeCount < 0) {
                    SessionTracker.this.activeCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }

                    Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));

                    // Stores the pause time in wall-clock milliseconds, which the next resume
                    // compares against.
                    PrefUtils.putLong(AppContext.getContext(), strings.StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }

                String pageName = activity.getComponentName().getClassName();
                log(strings.StringDecoder.decode(new byte[]{}, "") + pageName);

                finishPage(pageName);

                if (listener != null) {
                    // This fires on every pause, including a switch from one activity to another.
                    listener.onBackground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                log(strings.StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());

                // During a switch from A to B, B starts before A stops, so the count goes 1, 2, 1
                // and only the last stop reaches zero.
                SessionTracker.this.activeCount--;

                if (SessionTracker.this.activeCount == 0) {
                    endSession(strings.StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                log(strings.StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }
        });
    }

    private boolean isDebug(Context mContext) {
        boolean status = false;

        // True when the application info of the app carries FLAG_DEBUGGABLE.
        if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            status = true;
        }

        return status;
    }

    // 调试日志，仅在可调试构建中输出
    private void log(String msg) {
        if (!DEBUG) return;

        Log.v(TAG, msg);
    }

    /**
     * Returns the last element of the list, or null when the list is missing or empty.
     */
    private Activity topActivity() {
        if (activityStack == null || activityStack.size() <= 0) {
            return null;
        }

        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Returns false when the list is missing or empty. Otherwise it returns whether the activity
     * was found and removed.
     */
    private boolean removeActivity(Activity mActivity) {
        if (activityStack == null || activityStack.size() <= 0) {
            return false;
        }

        return activityStack.remove(mActivity);
    }

    private void recordBaseTimes() {
        bootElapsedBase = SystemClock.elapsedRealtime();
        wallClockBase = System.currentTimeMillis();
    }

    /**
     * Example: with a wall base of 1000000, an elapsed base of 5000 and a current elapsed realtime
     * of 8000, this returns 1003000.
     */
    private long now() {
        return wallClockBase + (SystemClock.elapsedRealtime() - bootElapsedBase);
    }

    private void beginSession() {
        // This logs startTime before resetSession overwrites it, so it shows the previous start.
        log(strings.StringDecoder.decode(new byte[]{}, "") + startTime);
        if (listener != null) listener.onForeground();

        resetSession();
    }

    private void resetSession() {
        startTime = now();
        // The seed comes from both clocks, so each reset draws a different suffix for the id.
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            sessionId = String.valueOf(startTime) + random.nextInt(1000);
            sessionStartTime = startTime;
        }
        // The timeout in checkSessionTimeout is measured from this reset.
        lastPingTime = startTime;

        sessionActive = true;

        schedulePing();
    }

    private void checkSessionTimeout() {
        // With intervalSeconds at 30 the limit is 40000 ms. A gap of 41000 ms since the last ping
        // starts a new session.
        if (now() - lastPingTime > (intervalSeconds + 10) * 1000L) {
            newSession = true;
            resetSession();
        }
    }

    private void endSession(String reason) {
        // Guards against reporting the same session end twice, for example after the screen action
        // has already cleared the flag.
        if (!sessionActive) return;

        long endTime = now();
        if (listener != null) {
            // Measured from the last reset in startTime, not from sessionStartTime.
            long duration = endTime - startTime;
            log(strings.StringDecoder.decode(new byte[]{}, "") + reason + strings.StringDecoder.decode(new byte[]{}, "") + duration);
            listener.logEvent(sessionId, sessionStartTime, duration);
        }

        sessionActive = false;
    }

    private void finishPage(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // If no start time was recorded for the key, unboxing the missing value throws.
                // The catch then skips the page report, but the ping below still runs.
                long startTime = pageStartTimes.remove(key);

                long currentTime = now();
                long duration = currentTime - startTime;

                if (listener != null) {
                    reportPage(sessionId, sessionStartTime, key, startTime, duration);
                }
            }
        } catch (Exception e) {
        }

        reportPing();
    }

    private void reportPage(String sessionId, long sessionStart, String pageName, long pageStart, long pageTime) {
        // Pages that finish while the session is inactive are dropped. The caller has already
        // checked that listener is not null.
        if (!sessionActive) return;
        listener.logEvent(sessionId, sessionStart, pageName, pageStart, pageTime);
    }

    private void reportPing() {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));

        try {
            long now = now();

            if (listener != null) {
                // Reports the time since the previous ping. lastPingTime only advances when a
                // listener is present.
                long interval = now - lastPingTime;
                listener.logEvent(sessionId, sessionStartTime, lastPingTime, interval);

                lastPingTime = now;
                Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + interval);
            }
        } catch (Exception e) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }

        // Reschedules even after a failure, so the ping loop continues every intervalSeconds.
        schedulePing();
    }

    // 设置Ping
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling happens only inside reportPing, so returning here lets the loop lapse
            // until resetSession schedules a ping again.
            if (!sessionActive) return;
            reportPing();
        }
    };

    private void schedulePing() {
        try {
            // Removing the pending runnable first keeps at most one ping queued.
            AppContext.getHandler().removeCallbacks(pingRunnable);
        } catch (Exception e) {
        }

        try {
            AppContext.getHandler().postDelayed(pingRunnable, intervalSeconds * 1000);
        } catch (Exception e) {
        }
    }

    private void reserved() {
    }

    private void unusedHook(Application application) {
    }
}
