/*
 * Defines a base class for receiving the stages of an HTTP call, from call start through DNS,
 * connecting, TLS, request and response, to its end or failure. Every callback is an empty method,
 * so a subclass overrides only the events it needs, and NONE ignores all of them. Listeners are
 * obtained per call through EventListenerFactory; factory wraps one instance so that the same
 * listener receives the events of every call, and any state it keeps is shared across those calls.
 */
package httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives events of an HTTP call. Every callback does nothing unless overridden.
 */
public abstract class NetworkEventListener {
    /**
     * A listener that ignores every event.
     */
    public static final NetworkEventListener NONE = new NetworkEventListener() {
    };

    /**
     * Returns a factory that hands out the given listener for every call.
     */
    static EventListenerFactory factory(final NetworkEventListener listener) {
        return new EventListenerFactory() {
            @Override
            public NetworkEventListener create(Call call) {
                // The call argument is ignored; the same listener is returned every time.
                return listener;
            }
        };
    }

    /**
     * Creates the listener for a given call; an implementation may return a new instance per call
     * or a shared one.
     */
    public interface EventListenerFactory {
        NetworkEventListener create(Call call);
    }

    public NetworkEventListener() {
    }

    public void callStart(Call call) {
    }

    public void proxySelectStart(Call call) {
    }

    public void proxySelectEnd(Call call) {
    }

    public void callEnd(Call call) {
    }

    public void requestBodyEnd(Call call, long bytesWritten) {
    }

    public void requestHeadersEnd(Call call, Request request) {
    }

    public void responseHeadersEnd(Call call, Response response) {
    }

    public void callFailed(Call call, IOException ioe) {
    }

    public void responseBodyStart(Call call) {
    }

    public void connectionReleased(Call call) {
    }

    public void responseBodyEnd(Call call, long bytesRead) {
    }

    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
    }

    public void responseHeadersStart(Call call, Response response) {
    }

    public void connectionAcquired(Call call, Connection connection) {
    }

    public void dnsStart(Call call, String domainName) {
    }

    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    }

    public void connectStart(Call call, InetSocketAddress inetSocketAddress,
            Proxy proxy) {
    }

    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            @Nullable Protocol protocol) {
    }

    /**
     * Parameters marked Nullable, the protocol here and in connectEnd and the handshake in
     * secureConnectEnd, may arrive as null, so overrides must check them before use.
     */
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            @Nullable Protocol protocol, IOException ioe) {
    }

    public void secureConnectStart(Call call) {
    }
}
