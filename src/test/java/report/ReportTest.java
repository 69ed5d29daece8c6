/*
 * Tests EventReporter's upload against a MockWebServer. startReporter re-registers the
 * connectivity service under the name the reporter looks up, logs analytics in with user u1 and
 * the server's /report/ address, then initializes a reporter. In each test the first reply fails,
 * as a 500 in one and a body that is not JSON in the other, and a JSON reply follows. One count
 * item is enqueued, and after scheduleMessage(1) the report is expected to be requested again.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The report upload: the address and the user come from the analytics login (stored under hidden keys,
 * "" here), the network service is found under its hidden name.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private EventReporter startReporter() {
        Application app = RuntimeEnvironment.getApplication();
        // The real connectivity service is registered again under the name the reporter asks for.
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        analytics.Analytics.onLoginSuccess("u1", server.url("/report/").toString());
        // Runs what the login posted to the main looper before the reporter reads it.
        ShadowLooper.idleMainLooper();
        EventReporter reporter = new EventReporter();
        reporter.init();
        return reporter;
    }

    @Test
    public void aReportAsksForASequenceNumberFirstAndIsQueuedAgainWhenThatFails() throws Exception {
        EventReporter reporter = startReporter();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        // Enqueueing sends the first request without any schedule call; takeRequest waits up to 5
        // seconds for it.
        reporter.enqueue("switch", new items.CountItem("enabled", 1));
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/report", first.getPath());
        // The user id and the address share the key "" here: the address, its trailing slash cut, is both.
        String uid = server.url("/report").toString();
        // JSON escapes each slash as \/, so the address is escaped the same way before the
        // substring check.
        assertTrue(first.getBody().readUtf8().contains(uid.replace("/", "\\/")));
        // After the 500 the report is still queued, so scheduling sends it again, and the second
        // reply answers it.
        reporter.scheduleMessage(1);
        assertEquals("/report", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        reporter.close();
    }

    @Test
    public void aSequenceReplyThatIsNotJsonSendsNothingAndKeepsTheReportQueued() throws Exception {
        EventReporter reporter = startReporter();
        server.enqueue(new MockResponse().setBody("busy"));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        reporter.enqueue("switch", new items.CountItem("enabled", 1));
        // The first reply "busy" is not JSON, and the report stays queued.
        server.takeRequest(5, TimeUnit.SECONDS);
        reporter.scheduleMessage(1);
        String uid = server.url("/report").toString();
        // The retried request still carries the address as the user id, escaped as in the first
        // test.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains(uid.replace("/", "\\/")));
        reporter.close();
    }
}
