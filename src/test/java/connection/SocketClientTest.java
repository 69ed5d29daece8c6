/*
 * Checks SocketClient over a MockWebServer socket. On opening, the client sends a login text frame
 * and the server sends back a two-byte binary frame, which must reach EventBus listeners as a
 * SOCKET_MESSAGE. After that, a protocol message is refused because the session is not logged in,
 * while raw bytes are sent at once. The server's listener queues every text and binary frame it
 * receives in atServer, so the test reads them in arrival order.
 */
package connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.appsflyer.SocketConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import events.EventBus;
import events.EventType;

/** The older socket client: binary frames through dispatch.MessageDispatcher, raced by netproxy.NetProxyManager. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void logsInOnOpenAndCarriesBinaryFrames() throws Exception {
        FreshStart.start();
        // A blocking queue so poll with a timeout can wait for frames that arrive on the server's
        // thread.
        final BlockingQueue<Object> atServer = new LinkedBlockingQueue<>();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(ByteString.of((byte) 1, (byte) 2));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                atServer.add(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                atServer.add(bytes);
            }
        }));
        // A one-element array because the lambda cannot assign a local variable; it keeps the
        // latest SOCKET_MESSAGE payload.
        final Object[] frame = new Object[1];
        EventBus.getInstance().register((type, data) -> frame[0] = data, EventType.SOCKET_MESSAGE);
        SocketConfig.serverUrls = new String[]{server.url("/").toString()};

        SocketClient.getInstance().connect();
        // Both sides must have seen a frame: the client its binary message and the server the
        // login.
        FreshStart.waitFor(() -> frame[0] != null && !atServer.isEmpty());
        // The login goes out before the session counts as connected.
        assertEquals("{}", atServer.poll());
        // The binary frame reaches listeners as a ByteString with the same two bytes the server
        // sent.
        assertArrayEquals(new byte[]{1, 2}, ((ByteString) frame[0]).toByteArray());
        // Other messages wait for a logged-in session; raw bytes go at once.
        assertEquals(false, SocketClient.getInstance().sendMessage(new protocol.Message()));
        assertEquals(true, SocketClient.getInstance().sendRaw(new byte[]{3}));
        // The raw byte must be the next frame at the server, within 5 s.
        assertEquals(ByteString.of((byte) 3), atServer.poll(5, TimeUnit.SECONDS));
    }
}
