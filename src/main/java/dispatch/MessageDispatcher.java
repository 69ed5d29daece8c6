package dispatch;

import okio.ByteString;

import connection.SocketClient;

/** Takes the frames of SocketClient's socket: logs in when it opens and hands each frame on as SOCKET_MESSAGE. */
public class MessageDispatcher {
    private static MessageDispatcher instance;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void init() {
    }

    /**
     * Login is the first frame sent on every socket that opens.
     */
    public void handleOpen() {
        SocketClient.getInstance().sendMessage(new requests.LoginRequest());
    }

    /**
     * Each binary frame goes on the bus undecoded.
     */
    public void handleMessage(ByteString bytes) {
        events.EventBus.getInstance().post(events.EventType.SOCKET_MESSAGE, bytes);
    }

    /**
     * Close and failure are ignored here, as are the code and reason.
     */
    public void handleClosed(int code, String reason) {
    }

    public void handleFailure(String reason) {
    }
}
