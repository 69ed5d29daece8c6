/*
 * Checks when ConnectionManager retries a session, using a server that answers every socket
 * handshake with 503 so that each attempt fails. Every state posted on the EventBus is recorded,
 * and the number of attempts is the count of CONNECTING states seen so far. retriesAfter advances
 * the main looper clock to one millisecond short of a retry, checks no attempt started, then steps
 * that last millisecond, checks one did, and waits for DISCONNECTED before the next step. The
 * tests show delays of 1, 2 and 4 s, a network-return event connecting at once and restarting at 1
 * s, and a server-requested 30 s wait coming before the 1 s retry.
 */
package connection;

import static org.junit.Assert.assertEquals;

import com.appsflyer.SocketConfig;
import com.appsflyer.AppRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import connection.ConnectionManager.State;
import events.EventBus;
import events.EventType;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Every CONNECTION_STATE_CHANGED payload in arrival order.
     */
    private final List<Object> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Fresh singletons are needed before registering and connecting, or state from an earlier
        // test would carry over.
        FreshStart.start();
        EventBus.getInstance().register((type, state) -> states.add(state), EventType.CONNECTION_STATE_CHANGED);
        // A server that refuses every socket, so each attempt fails.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(503);
            }
        });
        // The only server URL is the refusing server, so no attempt can succeed.
        SocketConfig.serverUrls = new String[]{server.url("/").toString()};
    }

    @After
    public void tearDown() throws Exception {
        // inForeground is static and outlives the test; it is reset so the next test starts in the
        // background.
        AppRuntime.inForeground = false;
        server.shutdown();
    }

    private State state() {
        return ConnectionManager.getInstance().getState();
    }

    private int attempts() {
        // For example, the first attempt and three retries leave four CONNECTING entries, so this
        // returns 4.
        return Collections.frequency(states, State.CONNECTING);
    }

    /** Steps the clock to just before the retry, then onto it, and waits for that attempt to fail. */
    private void retriesAfter(int seconds) throws Exception {
        int attempts = attempts();
        // The long multiply keeps the millisecond count exact; for 4 s the clock moves 3999 ms
        // here, then 1 ms below.
        ShadowLooper.idleMainLooper(seconds * 1000L - 1, TimeUnit.MILLISECONDS);
        assertEquals(attempts, attempts());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(attempts + 1, attempts());
        // Waiting for the failure before returning means the next retry is timed from this
        // failure.
        FreshStart.waitFor(() -> state() == State.DISCONNECTED);
    }

    @Test
    public void droppedSessionRetriesWithBackOffAndAtOnceWhenTheNetworkReturns() throws Exception {
        // In the background nothing connects.
        EventBus.getInstance().post(EventType.APP_FOREGROUND, null);
        // inForeground is still false, so the foreground event starts no attempt.
        assertEquals(0, attempts());

        AppRuntime.inForeground = true;
        EventBus.getInstance().post(EventType.APP_FOREGROUND, null);
        assertEquals(1, attempts());
        // The three calls below expect the delay to double after each failure: 1 s, then 2 s, then
        // 4 s.
        FreshStart.waitFor(() -> state() == State.DISCONNECTED);
        retriesAfter(1);
        retriesAfter(2);
        retriesAfter(4);

        // The network comes back while an 8 s wait is pending: connect at once, and start the back-off over.
        EventBus.getInstance().post(EventType.NETWORK_CHANGED, true);
        // Four earlier attempts plus this one; it happened without moving the clock.
        assertEquals(5, attempts());
        FreshStart.waitFor(() -> state() == State.DISCONNECTED);
        // The next retry comes after 1 s again, not the pending 8 s.
        retriesAfter(1);
    }

    @Test
    public void reloginDelayHoldsOffTheRetries() throws Exception {
        AppRuntime.inForeground = true;
        // connect starts one attempt, and the 30 s request is made while it is still running.
        ConnectionManager.getInstance().connect();
        // The server asks to wait 30 s before logging in again.
        ReconnectManager.getInstance().scheduleConnect(30);
        FreshStart.waitFor(() -> state() == State.DISCONNECTED);
        // The first retry waits the requested 30 s; after that the back-off starts again from 1 s.
        retriesAfter(30);
        retriesAfter(1);
    }
}
