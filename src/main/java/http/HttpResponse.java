package http;

/** The answer to one attempt of the URL racer: the socket's handshake answer. */
public class HttpResponse {

    /**
     * For a refusal, code() gives the status that was not 101.
     */
    public final okhttp3.Response response;

    public HttpResponse(okhttp3.Response response) {
        this.response = response;
    }
}
