package websocket;

/** An open game socket as SocketConnection uses it (OkHttp's WebSocket): send a text frame, or drop it. */
public interface SocketSession {

    boolean send(String text);

    void cancel();
}
