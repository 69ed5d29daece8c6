/*
 * Checks how UrlManager picks between two socket URLs: the fast server answers each handshake at
 * once, the slow one after 2000 ms. start cancels any earlier winner, runs UrlManager.start with a
 * callback that stores the first successful call, and waits on the main looper until one arrives.
 * The first run races both URLs and saves weights, 1 for the winner and 0 for the loser. The
 * second run, made right away, must try the best URL alone, so the slow server's request count
 * does not change.
 */
package endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import http.HttpResponse;

import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {
    private final MockWebServer fast = server(0);
    private final MockWebServer slow = server(2000);
    /**
     * The call that won the latest start; it is cancelled by the next start and in tearDown.
     */
    private UrlCall winner;

    /** A socket server that answers each handshake after the given delay. */
    private static MockWebServer server(final long delayMillis) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Delaying the headers delays the upgrade response, so the slow handshake finishes
                // about 2 s after the fast one.
                return new MockResponse().setHeadersDelay(delayMillis, TimeUnit.MILLISECONDS)
                        .withWebSocketUpgrade(new WebSocketListener() {
                        });
            }
        });
        return server;
    }

    @Before
    public void setUp() throws Exception {
        connection.FreshStart.start();
    }

    @After
    public void tearDown() throws Exception {
        winner.cancel();
        fast.shutdown();
        slow.shutdown();
    }

    private void start(String[] urls) throws Exception {
        // Cancelling the earlier winner first keeps its socket from staying open into the second
        // run.
        if (winner != null) {
            winner.cancel();
        }
        winner = null;
        UrlManager.getInstance().start(urls, new UrlManager.Callback() {
            @Override
            public void onSuccess(UrlCall call, HttpResponse response) {
                winner = call;
            }

            @Override
            public void onAllFailed() {
            }
        });
        // The wait ends with a failure if no URL succeeds within FreshStart's 1000 rounds.
        connection.FreshStart.waitFor(() -> winner != null);
    }

    @Test
    public void raceThenStaggerBestFirst() throws Exception {
        String slowUrl = slow.url("/").toString();
        String fastUrl = fast.url("/").toString();
        String[] urls = {slowUrl, fastUrl};

        // First start: all race, the fast one wins and the loser is cancelled; the weights are saved.
        start(urls);
        assertEquals(fastUrl, winner.getUrl());
        assertEquals(UrlCall.State.OPEN, winner.getState());
        assertEquals(1, UrlManager.getInstance().getWeight(fastUrl));
        assertEquals(0, UrlManager.getInstance().getWeight(slowUrl));
        // Every hidden prefs key is "" at run time.
        String saved = prefs.PrefsHelper.getString(com.appsflyer.AppRuntime.getContext(), "", "");
        // The saved JSON must hold an array with 1 under the fast URL's key; the replace matches
        // the escaped slashes that appear in the saved text.
        assertTrue(saved, saved.contains("\"" + fastUrl.replace("/", "\\/") + "\":[1]"));

        // Within 5 min the URLs go one by one, best first: the fast one wins before the slow one is tried.
        int slowRequests = slow.getRequestCount();
        start(urls);
        assertEquals(fastUrl, winner.getUrl());
        // An unchanged request count shows the slow server was never tried in the second run.
        assertEquals(slowRequests, slow.getRequestCount());
    }
}
