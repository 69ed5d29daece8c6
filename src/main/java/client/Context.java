package client;

/** The request a call is made for (OkHttp's Request); a type of factory.NetworkFactory. */
public class Context {
}
