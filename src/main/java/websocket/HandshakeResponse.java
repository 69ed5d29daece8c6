package websocket;

/** The server's answer to the socket's opening handshake (OkHttp's Response). */
public class HandshakeResponse {

    public final okhttp3.Response response;

    public HandshakeResponse(okhttp3.Response response) {
        this.response = response;
    }
}
