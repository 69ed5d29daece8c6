package exchange;

/** The HTTP client's pool of connections (OkHttp's RealConnectionPool); a type of factory.NetworkFactory. */
public class Pool {
}
