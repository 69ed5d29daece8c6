package client;

/** The TLS settings of a connection (OkHttp's ConnectionSpec); a type of factory.NetworkFactory. */
public class TlsSession {
}
