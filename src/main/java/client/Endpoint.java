package client;

/** A checked URL (OkHttp's HttpUrl); a type of factory.NetworkFactory. */
public class Endpoint {
}
