package socket;

/** The open game socket (websocket.SocketSession) under the name SocketClient uses. */
public interface SocketConnection extends websocket.SocketSession {
}
