package httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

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
            public NetworkEventListener create(HttpCall call) {
                return listener;
            }
        };
    }

    public interface EventListenerFactory {
        NetworkEventListener create(HttpCall call);
    }

    public NetworkEventListener() {
    }

    public void callStart(HttpCall call) {
    }

    public void proxySelectStart(HttpCall call) {
    }

    public void proxySelectEnd(HttpCall call) {
    }

    public void callEnd(HttpCall call) {
    }

    public void requestBodyEnd(HttpCall call, long bytesWritten) {
    }

    public void requestHeadersEnd(HttpCall call, HttpRequest request) {
    }

    public void responseHeadersEnd(HttpCall call, HttpResponse response) {
    }

    public void callFailed(HttpCall call, IOException ioe) {
    }

    public void responseBodyStart(HttpCall call) {
    }

    public void connectionReleased(HttpCall call) {
    }

    public void responseBodyEnd(HttpCall call, long bytesRead) {
    }

    public void secureConnectEnd(HttpCall call, @Nullable TlsHandshake handshake) {
    }

    public void responseHeadersStart(HttpCall call, HttpResponse response) {
    }

    public void connectionAcquired(HttpCall call, HttpConnection connection) {
    }

    public void dnsStart(HttpCall call, String domainName) {
    }

    public void dnsEnd(HttpCall call, String domainName, List<InetAddress> inetAddressList) {
    }

    public void connectStart(HttpCall call, InetSocketAddress inetSocketAddress,
            Proxy proxy) {
    }

    public void connectEnd(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy,
            @Nullable HttpProtocol protocol) {
    }

    public void connectFailed(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy,
            @Nullable HttpProtocol protocol, IOException ioe) {
    }

    public void secureConnectStart(HttpCall call) {
    }
}
