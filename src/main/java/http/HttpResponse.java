package http;

/** The answer to one attempt of the URL racer: the socket's handshake answer. */
public class HttpResponse extends socket.HandshakeResponse {

    public HttpResponse(okhttp3.Response response) {
        super(response);
    }
}
