/*
 * A lazily created singleton that hands the URL list to UrlManager and relays its outcome. On
 * success it passes on the winning call and its raw OkHttp response; otherwise it makes a single
 * report that none connected.
 */
package transport;

import endpoint.UrlCall;
import endpoint.UrlManager;

import http.HttpResponse;

/** Opens the game socket: races the server URLs (endpoint.UrlManager) and hands on the socket that won. */
public class SocketConnector {
    private static SocketConnector instance;

    public interface Callback {
        void onConnected(ManagedSocket socket, okhttp3.Response response);

        void onAllFailed();
    }

    public static SocketConnector getInstance() {
        if (instance == null) {
            instance = new SocketConnector();
        }
        return instance;
    }

    public void connect(String[] urls, final Callback callback) {
        UrlManager.getInstance().start(urls, new UrlManager.Callback() {
            @Override
            public void onSuccess(UrlCall call, HttpResponse response) {
                // The winning UrlCall is passed where a ManagedSocket is expected, and the raw
                // response is taken out of the HttpResponse's response field.
                callback.onConnected(call, response.response);
            }

            @Override
            public void onAllFailed() {
                callback.onAllFailed();
            }
        });
    }
}
