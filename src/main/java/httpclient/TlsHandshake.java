package httpclient;

/** The TLS handshake of a connection (OkHttp's Handshake), as NetworkEventListener sees it. */
public class TlsHandshake {
}
