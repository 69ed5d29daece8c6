package httpclient;

/** The protocol of a connection (OkHttp's Protocol), as NetworkEventListener sees it. */
public class HttpProtocol {
}
