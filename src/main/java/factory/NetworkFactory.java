/*
 * Declares abstract hooks into OkHttp internals: connection pool lookup and insertion, lenient
 * header parsing, cache setup, TLS spec application and stream allocation access. Callers reach an
 * implementation through the static instance field, which this class does not assign.
 */
package factory;

import exchange.RouteDatabase;
import exchange.StreamAllocation;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.connection.RealConnection;

public abstract class NetworkFactory {
    /**
     * Null until some code assigns it, and any call made through it before then throws
     * NullPointerException.
     */
    public static NetworkFactory instance;

    public abstract void setCache(OkHttpClient.Builder builder, InternalCache internalCache);

    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

    public abstract Call newWebSocketCall(OkHttpClient client, Request request);

    public abstract HttpUrl getHttpUrlChecked(String url) throws MalformedURLException, UnknownHostException;

    public abstract RealConnection get(ConnectionPool pool, Address address, StreamAllocation streamAllocation, Route route);

    public abstract void put(ConnectionPool pool, RealConnection connection);

    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract void addLenient(Headers.Builder builder, String name, String value);

    public abstract StreamAllocation streamAllocation(Call call);

    public abstract Socket deduplicate(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract int code(Response.Builder responseBuilder);

    /**
     * Only builds and discards an OkHttpClient; it sets no field of this class.
     */
    public static void initializeInstanceForTests() {
        new OkHttpClient();
    }
}
