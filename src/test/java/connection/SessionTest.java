/*
 * Walks one WebSocket session through ConnectionManager against MockWebServer, from connect
 * through login, server time and the periodic time request to a dropped socket. serverSide holds
 * the server's end of the socket once it opens, so the test can push messages to the client;
 * received collects the text frames the client sends, in order. The order matters: the connect
 * request path is checked first, the login must be the only frame before the login reply, time
 * requests are refused until then, and the 6 s request is the second frame only because nothing
 * else is sent in between.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.SocketConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's thread while the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Set on the server's thread when the socket opens and read by the test thread, so it is
     * volatile.
     */
    private volatile WebSocket serverSide;

    @Before
    public void setUp() throws Exception {
        FreshStart.start();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        }));
        // The /game prefix lets the test check the exact path the client builds from the server
        // URL.
        SocketConfig.serverUrls = new String[]{server.url("/game").toString()};
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sessionLogsInAndServerTimeFollowsTheServer() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.connect();
        // Not logged in: the URL carries the device id, and only the login goes out.
        assertEquals("/game" + utils.DeviceUtils.getDeviceId(), server.takeRequest(5, TimeUnit.SECONDS).getPath());
        FreshStart.waitFor(() -> manager.getState() == ConnectionManager.State.LOGGING_IN && received.size() == 1);
        // While LOGGING_IN the time request is refused and not sent, which keeps received at one
        // frame.
        assertEquals(false, SocketConnection.getInstance().sendEvent(new request.TimeRequest()));

        // Every hidden message type and JSON name is "" at run time, so the server's messages are typed "".
        serverSide.send("{\"type\":\"\",\"data\":{\"uid\":\"player_1f\"}}");
        // The login reply is the first server message; once it is handled the manager reports
        // connected.
        FreshStart.waitFor(manager::isConnected);
        assertEquals("player_1f", user.UserInfo.getUid());
        assertTrue(user.UserStatus.isOnline());

        serverSide.send("{\"type\":\"\",\"data\":{\"time\":1700000000}}");
        // The server's seconds are compared in milliseconds, so 1700000000 s becomes 1700000000000
        // ms, with a 60 s tolerance for the time that passes.
        FreshStart.waitFor(() -> Math.abs(core.TimeSync.getInstance().currentServerTime() - 1700000000000L) < 60000);

        // TimeSync asks again every 6 s over the open session.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        FreshStart.waitFor(() -> received.size() >= 2);
        // The second frame is the time request, whose body is the empty JSON object.
        assertEquals("{}", received.get(1));

        // A dropped session is seen as DISCONNECTED and the user goes offline.
        serverSide.close(1000, "bye");
        // A normal close from the server brings the manager to DISCONNECTED and sets the user
        // offline.
        FreshStart.waitFor(() -> manager.getState() == ConnectionManager.State.DISCONNECTED);
        assertEquals(false, user.UserStatus.isOnline());
    }
}
