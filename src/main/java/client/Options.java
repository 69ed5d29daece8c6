package client;

/** The route of a connection (OkHttp's Route); a type of factory.NetworkFactory. */
public class Options {
}
