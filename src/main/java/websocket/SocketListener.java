package websocket;

/** Receives the events of a game socket that carries text frames (OkHttp's WebSocketListener). */
public abstract class SocketListener {

    public abstract void onSocketOpen(SocketSession socket, HandshakeResponse response);

    public abstract void onSocketMessage(SocketSession socket, String text);

    public abstract void onSocketClosing(SocketSession socket, int code, String reason);

    public abstract void onSocketClosed(SocketSession socket, int code, String reason);

    public abstract void onSocketFailure(SocketSession socket, Throwable failure, HandshakeResponse response);
}
