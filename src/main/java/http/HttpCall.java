package http;

/** One attempt of the URL racer (endpoint.UrlCall), as its callbacks name it. */
public interface HttpCall {
}
