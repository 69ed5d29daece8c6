/*
 * Passes the URL list to NetProxyManager and translates its two outcomes. The winning request task
 * is handed back as the open connection together with its okhttp response, and onFailed is called
 * only after every URL has failed.
 */
package connector;

import http.HttpResponse;

import netproxy.NetProxyManager;
import netproxy.ProxyRequest;

/** The socket opener (transport.SocketConnector) of SocketClient: it races the URLs with netproxy.NetProxyManager. */
public class SocketConnector {
    private static SocketConnector instance;

    public interface Callback {
        void onConnected(UrlSocketConnection connection, okhttp3.Response response);

        void onFailed();
    }

    public static SocketConnector getInstance() {
        if (instance == null) {
            instance = new SocketConnector();
        }
        return instance;
    }

    public void connect(String[] urls, final Callback callback) {
        NetProxyManager.getInstance().start(urls, new NetProxyManager.Callback() {
            @Override
            public void onSuccess(ProxyRequest task, HttpResponse response) {
                // The winning ProxyRequest is passed where a UrlSocketConnection is expected.
                callback.onConnected(task, response.response);
            }

            @Override
            public void onAllFailed() {
                callback.onFailed();
            }
        });
    }
}
