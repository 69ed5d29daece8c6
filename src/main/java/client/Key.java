package client;

/** The address a connection serves (OkHttp's Address); a type of factory.NetworkFactory. */
public class Key {
}
