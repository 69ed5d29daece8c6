package socket;

import bytes.ByteData;

/** Receives the events of a game socket that carries binary frames (OkHttp's WebSocketListener). */
public abstract class SocketListener {

    public abstract void onOpen(SocketConnection connection, HandshakeResponse response);

    public abstract void onMessage(SocketConnection connection, ByteData bytes);

    public abstract void onClosing(SocketConnection connection, int code, String reason);

    public abstract void onSocketClosed(SocketConnection connection, int code, String reason);

    public abstract void onFailure(SocketConnection connection, Throwable failure, HandshakeResponse response);
}
