/*
 * Checks the HttpUtils calls against MockWebServer: getSync returns the body, postBody sends its
 * body and returns the reply, postBody gives null on a 500, and postAsync reports its response to
 * a callback. Each response is queued before its call, and takeRequest returns recorded requests
 * in order. Each request is therefore drained before the next check, so that takeRequest matches
 * the call under test.
 */
package garbeLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

public class HttpUtilsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getAndPost() throws Exception {
        String url = server.url("/api").toString();
        server.enqueue(new MockResponse().setBody("pong"));
        assertEquals("pong", HttpUtils.getSync(url));

        server.enqueue(new MockResponse().setBody("stored"));
        assertEquals("stored", HttpUtils.postBody(url, "{\"a\":1}"));
        // Drains the earlier GET so the next take is the POST.
        server.takeRequest();
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("{\"a\":1}", post.getBody().readUtf8());

        // A refused POST gives no body.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("no"));
        assertNull(HttpUtils.postBody(url, "x"));
        // Drains the refused POST so the last takeRequest sees the async call.
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("done"));
        final String[] answer = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HttpUtils.postAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Counting down on failure too ends the wait at once; answer stays null and the
                // assertion below fails.
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer[0] = response.body().string();
                latch.countDown();
            }
        });
        // Waits at most 5 s; if no callback comes in time, answer is still null and the test
        // fails.
        latch.await(5, TimeUnit.SECONDS);
        assertEquals("done", answer[0]);
        assertEquals("POST", server.takeRequest().getMethod());
    }
}
