package socket;

/** The handshake answer (websocket.HandshakeResponse) under the name SocketClient uses. */
public class HandshakeResponse extends websocket.HandshakeResponse {

    public HandshakeResponse(okhttp3.Response response) {
        super(response);
    }
}
