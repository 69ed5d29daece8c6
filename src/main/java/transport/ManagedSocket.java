/*
 * The constructor opens one OkHttp socket with this object as its listener. Each OkHttp callback
 * is reposted to a main-looper handler, so the subclass and the listener see events on the main
 * thread in posting order. The open flag is only written on the main thread and decides where a
 * failure goes. Sending, closing and cancelling pass straight through to the OkHttp socket.
 */
package transport;

import android.os.Handler;
import android.os.Looper;

import http.HttpResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * One WebSocket (OkHttp) to one URL that keeps its URL. Its events come on the main thread: the handshake goes to
 * the subclass, and what comes after it to the listener set on the socket.
 */
public abstract class ManagedSocket extends WebSocketListener implements connector.UrlSocketConnection {
    /**
     * One client is shared by all sockets, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private final WebSocket webSocket;
    private boolean open;
    private WebSocketListener listener;

    protected ManagedSocket(String url) {
        this.url = url;
        this.webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    /** The handshake answered 101: the socket is open. */
    protected abstract void onHandshake(HttpResponse response);

    /** The socket did not open: the answer (null when there was none) and the error. */
    protected abstract void onHandshakeFailure(Throwable error, HttpResponse response);

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setListener(WebSocketListener listener) {
        // Messages, closes and failures that arrive before a listener is set are dropped, because
        // each delivery checks for null when it runs.
        this.listener = listener;
    }

    @Override
    public Request request() {
        return webSocket.request();
    }

    @Override
    public long queueSize() {
        return webSocket.queueSize();
    }

    @Override
    public boolean send(String text) {
        // OkHttp returns false rather than queueing once the socket is closing, closed or
        // cancelled, or when its outgoing queue is full.
        return webSocket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return webSocket.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        return webSocket.close(code, reason);
    }

    @Override
    public void cancel() {
        webSocket.cancel();
    }

    @Override
    public void onOpen(WebSocket ws, final Response response) {
        handler.post(() -> {
            // Set before onHandshake runs, so any failure posted after it goes to the listener.
            open = true;
            onHandshake(new HttpResponse(response));
        });
    }

    @Override
    public void onMessage(WebSocket ws, final String text) {
        handler.post(() -> {
            if (listener != null) listener.onMessage(this, text);
        });
    }

    @Override
    public void onMessage(WebSocket ws, final ByteString bytes) {
        handler.post(() -> {
            if (listener != null) listener.onMessage(this, bytes);
        });
    }

    @Override
    public void onClosing(WebSocket ws, final int code, final String reason) {
        // Answers the peer's close frame with the same code, on OkHttp's thread, so the close can
        // complete and onClosed follows.
        ws.close(code, null);
        handler.post(() -> {
            if (listener != null) listener.onClosing(this, code, reason);
        });
    }

    @Override
    public void onClosed(WebSocket ws, final int code, final String reason) {
        handler.post(() -> {
            if (listener != null) listener.onClosed(this, code, reason);
        });
    }

    @Override
    public void onFailure(WebSocket ws, final Throwable failure, final Response response) {
        handler.post(() -> {
            HttpResponse answer = response == null ? null : new HttpResponse(response);
            // Until onOpen has run, a failure belongs to the subclass as a failed handshake; the
            // listener only hears failures after the socket opened.
            if (!open) {
                onHandshakeFailure(failure, answer);
                return;
            }
            // The listener gets OkHttp's raw response, not the HttpResponse wrapper.
            if (listener != null) listener.onFailure(this, failure, response);
        });
    }
}
