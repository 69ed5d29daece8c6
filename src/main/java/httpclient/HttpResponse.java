package httpclient;

/** The response of a call (OkHttp's Response), as NetworkEventListener sees it. */
public class HttpResponse {
}
