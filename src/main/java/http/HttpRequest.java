package http;

/** One attempt of the URL racer (http.HttpCall) under the name the netproxy twin uses. */
public interface HttpRequest extends HttpCall {
}
