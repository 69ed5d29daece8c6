package httpclient;

/** The request of a call (OkHttp's Request), as NetworkEventListener sees it. */
public class HttpRequest {
}
