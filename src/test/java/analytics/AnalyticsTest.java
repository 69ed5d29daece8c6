/*
 * Drives Analytics against a MockWebServer. setUp resets static state that earlier tests may have
 * left, queues one reply, calls Analytics.init and captures the EventReporter that init installs.
 * Tests then take requests off the server in order with a timeout. Each enqueued MockResponse
 * answers the next request, and a null from takeRequest means nothing was sent in that window.
 * pastTheHandshake consumes the first request and sets the reporter's initialized flag, so later
 * syncs go straight to a POST.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Analytics as the app starts it, with its upload pointed at a local server through the manifest setting
 * the upload reads (whose hidden name is "" here), and the network service under its hidden name.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final MockWebServer server = new MockWebServer();
    private EventReporter reporter;

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        info.metaData = new Bundle();
        info.metaData.putString("", server.url("/").toString());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo = info;
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clears the static listener, SessionTracker.initialized and the application's lifecycle
        // callbacks, so that only what this run's init registers is present.
        field("listener").set(null, null);
        Field tracking = session.SessionTracker.class.getDeclaredField("initialized");
        tracking.setAccessible(true);
        tracking.set(null, false);
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((java.util.List<?>) callbacks.get(app)).clear();
        // Queued before init, so the first request sent after init already has a reply waiting.
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        Analytics.init(app);
        // The reporter is read back through reflection from the static field that init fills.
        reporter = (EventReporter) field("listener").get(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns a declared field of Analytics, made accessible.
     */
    private static Field field(String name) throws Exception {
        Field f = Analytics.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void theTenthEventSyncsAndTheUploadFirstShakesHandsWithTheSavedTimeAndInstallId() throws Exception {
        // The first request's path must end with the saved timestamp followed directly by the
        // install UUID, with no separator.
        RecordedRequest hello = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(hello.getPath().endsWith(SessionStore.getSavedTimestamp() + SessionStore.getUuid()));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        // One logged event, one tracked event, one status and six taps make nine in all, and no
        // request goes out within 300 ms.
        EventLogger.logEventNormal("level", 3, false);
        tracking.Tracker.track("shop", new HashMap<String, Object>());
        status.StatusStore.setStatus("pay", 1, false);
        for (int i = 0; i < 6; i++) {
            Analytics.track("tap", "x");
        }
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        // This is the tenth event, which starts a sync.
        Analytics.track("tap", "x");
        // Every answer key is "" here, so the answer's code and data can't both be read: the handshake
        // is asked again on each sync and no batch goes out.
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
    }

    /**
     * Takes the first request off the server, then forces the reporter's initialized field to
     * true.
     */
    private void pastTheHandshake() throws Exception {
        server.takeRequest(5, TimeUnit.SECONDS);
        Field initialized = EventReporter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(reporter, true);
    }

    @Test
    public void aRefusedBatchIsQueuedAgainAndAnAcceptedOneIsNot() throws Exception {
        pastTheHandshake();
        // The two queued replies answer the two POSTs in order. The batch goes out on track, again
        // on the first flush and not on the second.
        server.enqueue(new MockResponse().setBody("{\"\":1}"));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        // With true as the third argument, this single event is sent at once rather than waiting
        // for ten.
        Analytics.track("level", 3, true);
        assertEquals("POST", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        Analytics.flush();
        assertEquals("POST", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        Analytics.flush();
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aDisabledUploadKeepsItsEventsUntilEnabled() throws Exception {
        pastTheHandshake();
        // While disabled, the event is held and no request is made within 500 ms.
        Analytics.setEnabled(false);
        Analytics.track("level", 3, true);
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{\"\":1}"));
        // Re-enabling sends the held event without any new track call.
        Analytics.setEnabled(true);
        assertEquals("POST", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
    }

    @Test
    public void theSessionPingReachesUmengAsATimedValue() {
        // The log is cleared first, so only lines from this test are searched.
        ShadowLog.clear();
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The pattern needs a value from 30000 to 30099, in step with the 30 s the main looper
            // was advanced.
            found |= item.msg.matches("onEventValue  \\{\\} 300\\d\\d");
        }
        assertTrue(found);
    }
}
