package factory;

import exchange.Exchange;
import exchange.Pool;
import exchange.Result;

import listener.Listener;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import client.Connection;
import client.Context;
import client.DefaultFactory;
import client.Endpoint;
import client.Key;
import client.Options;
import client.Protocols;
import client.Request;
import client.TlsSession;
import client.Trace;

public abstract class NetworkFactory {
    public static NetworkFactory instance;

    public abstract void addListener(DefaultFactory.Handler handler, Listener listener);

    public abstract void configureTls(TlsSession tlsSession, SSLSocket sslSocket, boolean enabled);

    public abstract Request createRequest(DefaultFactory defaultFactory, Context context);

    public abstract Endpoint endpoint(String url) throws MalformedURLException, UnknownHostException;

    public abstract Result execute(Connection connection, Key key, Exchange exchange, Options options);

    public abstract void finish(Connection connection, Result result);

    public abstract boolean isReusable(Connection connection, Result result);

    public abstract void log(Trace.Kind kind, String line);

    public abstract void logTagged(Trace.Kind kind, String name, String value);

    public abstract Exchange newExchange(Request request);

    public abstract Socket openSocket(Connection connection, Key key, Exchange exchange);

    public abstract Pool pool(Connection connection);

    public abstract boolean sameKey(Key key, Key key2);

    public abstract int typeCode(Protocols.Type type);

    public static void initializeInstanceForTests() {
        new DefaultFactory();
    }
}
