package exchange;

/** One request/response exchange of the HTTP client (OkHttp's Exchange); a type of factory.NetworkFactory. */
public class Exchange {
}
