/*
 * Tests the SDK's reporting against a local server. It covers AdTracker events posted to
 * /tracking/sdk_log, their retries and sampling, ImpressionTracker's firing and retrying of
 * tracker URLs, and PostRequestTask reading a gzip answer. Reports run on NetworkHelper's shared
 * executor, so tests wait on the server's bodies or on that pool going idle rather than on the
 * calls they make. setUp also waits for the pool before it resets AdTracker.retryCount.
 */
package ad.sdk.core;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.StringCallbackListener;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ad.sdk.util.AdUtils;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
    private LocalAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
        // reports left running by earlier tests share the retry count: let them end first
        ThreadPoolExecutor executor = (ThreadPoolExecutor) NetworkHelper.executor;
        waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        // With this setting, the failing report below expects four tries in all.
        AdTracker.retryCount = 1;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * req_id tells one report from another in the server's logs. "Native" comes back as
     * format=native, so the test expects the type in lower case.
     */
    private static AdContent ad(String reqId) {
        AdContent content = new AdContent();
        content.req_id = reqId;
        content.creative_id = "c1";
        content.ad_type = "Native";
        content.unitid = "unit-1";
        return content;
    }

    @Test
    public void eventIsSentEncryptedWithTheAppTokenToTheLogServer() throws Exception {
        AdTracker.logClose(ad("r1"), app, "close");
        waitFor(() -> server.bodies("/tracking/sdk_log").size() == 1);

        // The app id given to initialize travels as the appid query parameter of the log request.
        assertTrue(server.received.get(server.received.size() - 1).getPath().endsWith("?appid=app1"));
        String log = server.logs().get(0);
        // split takes a regex, so the pipes are escaped. Part 0 holds the app-wide fields and part
        // 1 holds the event's own fields.
        String[] parts = log.split("\\|\\|\\|");
        assertTrue(log, parts[0].contains("anm=adsdk") && parts[0].contains("pkg=" + app.getPackageName()));
        assertTrue(log, parts[1].contains("act=close") && parts[1].contains("req_id=r1")
                && parts[1].contains("format=native") && parts[1].contains("tagid=unit-1"));
    }

    @Test
    public void failedReportIsRetriedThreeTimes() throws Exception {
        // Every request to this path now gets a 500 answer until the entry is removed.
        server.answers.put("/tracking/sdk_log", new MockResponse().setResponseCode(500));
        AdTracker.logImpression(ad("r2"), app, "native", "0");
        waitFor(() -> tries(server, "req_id=r2") == 4);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) NetworkHelper.executor;
        // After four tries the pool must drain, and the count is checked again so a fifth try
        // would show.
        waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        assertEquals(4, tries(server, "req_id=r2"));
    }

    // only this report's tries count: a start-up log of the SDK may reach the server too
    private static long tries(LocalAdServer server, String marker) {
        try {
            return server.logs().stream().filter(log -> log.contains(marker)).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void creativesImpressionIsSentOnceAndUnsampledReportsAreDropped() throws Exception {
        // Two impressions with the same req_id give one report. A stored upload ratio of 0 drops
        // r4's close, and a ratio of 1 lets r5's through, so exactly two bodies arrive: r3 and r5.
        AdTracker.logImpression(ad("r3"), app, "native", "0");
        AdTracker.logImpression(ad("r3"), app, "native", "0");
        AdUtils.putFloat("last_upload_log_ratio", 0f);
        AdTracker.logClose(ad("r4"), app, "close");
        AdUtils.putFloat("last_upload_log_ratio", 1f);
        AdTracker.logClose(ad("r5"), app, "close");
        ThreadPoolExecutor executor = (ThreadPoolExecutor) NetworkHelper.executor;
        waitFor(() -> server.bodies("/tracking/sdk_log").size() == 2 && executor.getActiveCount() == 0);
        String logs = String.join("\n", server.logs());
        assertEquals(2, server.bodies("/tracking/sdk_log").size());
        assertTrue(logs, logs.contains("req_id=r3") && logs.contains("req_id=r5"));
    }

    @Test
    public void trackerUrlsAreFiredOnceAndAFailingOneThreeTimes() throws Exception {
        // The click URL answers normally, while the impression URL fails every time.
        server.answers.put("/bad", new MockResponse().setResponseCode(500));
        AdContent content = ad("r5");
        content.click_trackers = List.of(server.url("/click"));
        ImpressionTracker.reportClick(content);
        ImpressionTracker.reportImpressions(List.of(server.url("/bad")));
        waitFor(() -> server.bodies("/bad").size() == 3 && server.bodies("/click").size() == 1);
        // the last failure's answer is handled on the main looper: no fourth try follows it
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        assertEquals(3, server.bodies("/bad").size());
        assertEquals(1, server.bodies("/click").size());
    }

    @Test
    public void aRewardReportThatSucceedsOnItsRetryStillRewards() throws Exception {
        server.answers.put("/end", new MockResponse().setResponseCode(500));
        AtomicBoolean rewarded = new AtomicBoolean();
        // Retry counts are kept per report name, and "reportVideoEnd" gets one retry here.
        ImpressionTracker.retryCounts.put("reportVideoEnd", 1);
        ImpressionTracker.reportUrl("reportVideoEnd", server.url("/end"), () -> rewarded.set(true));
        // the failure's answer waits on the main looper: the retry meets the mended server
        for (int i = 0; i < 2000 && server.bodies("/end").isEmpty(); i++) Thread.sleep(5);
        // Removing the answer lets the retry succeed. The callback runs only then, so the two
        // bodies are the failed try and the retry.
        server.answers.remove("/end");
        waitFor(rewarded::get);
        assertEquals(2, server.bodies("/end").size());
    }

    @Test
    public void aCompressedAnswerReachesTheListenerAsText() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The body is gzipped by hand and sent with a Content-Encoding header, so the task must
        // inflate it before calling the listener.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("{\"status\":1}".getBytes("UTF-8"));
        }
        server.answers.put("/post", new MockResponse().setHeader("Content-Encoding", "gzip").setBody(new Buffer().write(zipped.toByteArray())));
        AtomicReference<String> answer = new AtomicReference<>();
        // run() is called on the test thread and the answer is read right after, so the listener
        // must be called before run returns.
        new PostRequestTask(server.url("/post"), true, "{}", new StringBuffer(), app, new StringCallbackListener() {
            public void onSuccess(String result) { answer.set(result); }
            public void onError(Exception e) { answer.set(String.valueOf(e)); }
        }).run();
        assertEquals("{\"status\":1}", answer.get());
    }
}
