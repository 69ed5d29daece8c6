package connector;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** An open game socket that keeps its URL and hands its events on to one listener, as SocketClient uses it. */
public interface UrlSocketConnection extends WebSocket {

    /**
     * The URL this socket was opened at, among those raced.
     */
    String getUrl();

    void setListener(WebSocketListener listener);
}
