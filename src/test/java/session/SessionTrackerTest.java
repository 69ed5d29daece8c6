/*
 * Tests session tracking through ActivityTracker, registered on the Robolectric application with a
 * callback that records each event as a short string in calls and each reported session id in
 * sessions. Each test drives an Activity through its lifecycle while advancing the main looper's
 * clock, then compares the recorded order. setUp first clears SessionTracker's static flag and the
 * application's lifecycle callbacks, so each test sees only its own tracker.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.ActivityTracker;
import lifecycle.TrackerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Session tracking as analytics.Analytics starts it (lifecycle.ActivityTracker.register). */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> sessions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Static state outlives a single test, so setting the private flag back to false lets each
        // test start with it unset.
        Field initialized = SessionTracker.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // One tracker per app, as in the program: drop the one the app's start registered.
        Field callbacks = android.app.Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).clear();
        new ActivityTracker().register(RuntimeEnvironment.getApplication(), new TrackerCallback() {
            public void onForeground() { calls.add("start"); }
            public void onBackground() { calls.add("page finished"); }
            public void onActivityResumed(Activity activity) { calls.add("resumed"); }
            public void onActivityPaused(Activity activity) { calls.add("paused"); }
            public void logEvent(String session, long start, String page, long pageStart, long time) {
                // Keeps the class name after its last dot and whole seconds only:
                // "android.app.Activity" at 35400 ms logs "page Activity 35".
                calls.add("page " + page.substring(page.lastIndexOf('.') + 1) + " " + time / 1000);
            }
            public void logEvent(String session, long start, long duration) {
                calls.add("end " + duration / 1000);
                sessions.add(session);
            }
            public void logEvent(String session, long start, long lastPing, long interval) {
                calls.add("ping " + interval / 1000);
                sessions.add(session);
            }
        });
    }

    @Test
    public void pagesPingsAndTheSessionAreTimedAndReported() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The clock moves 30 s, which fires the ping at 30, then 5 s more with no ping; pausing
        // and stopping then give the page's 35 s, a ping for the 5 s since the last one, the
        // background call and a 35 s session end.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.pause().stop();
        assertEquals(List.of("start", "resumed", "ping 30", "paused", "page Activity 35", "ping 5",
                "page finished", "end 35"), calls);
        // sessions holds the ids of ping 30, ping 5 and the end, in that order, so index 0 is the
        // first ping and index 2 is the end.
        assertEquals(sessions.get(0), sessions.get(2));
    }

    @Test
    public void overThirtySecondsInTheBackgroundStartsANewSession() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        // The pause time is kept in wall-clock time under a hidden key ("" here): it was 41 s ago.
        util.PrefUtils.putLong(RuntimeEnvironment.getApplication(), "", System.currentTimeMillis() - 41000);
        calls.clear();
        // Coming back after more than 30 s away must call onForeground again; if it does not, the
        // assert message prints the calls.
        activity.start().resume().pause();
        assertTrue(calls.toString(), calls.contains("start"));
        // sessions is never cleared, so index 0 still holds an id from the first visit and the
        // last entry holds one from the return.
        assertNotEquals(sessions.get(0), sessions.get(sessions.size() - 1));
    }
}
