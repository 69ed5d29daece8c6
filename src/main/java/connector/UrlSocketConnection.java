package connector;

import bytes.ByteData;

/** An open game socket that keeps its URL and also sends binary frames, as SocketClient uses it. */
public interface UrlSocketConnection extends socket.SocketConnection {

    String getUrl();

    void setListener(socket.SocketListener listener);

    boolean sendBytes(ByteData bytes);
}
