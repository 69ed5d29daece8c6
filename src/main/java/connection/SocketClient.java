/*
 * Keeps one WebSocket connection for the app and acts as the OkHttp listener for it. connect
 * builds the server URL list once, cancels any earlier socket, and passes the list to the
 * connector; the connection it reports becomes activeConnection. Every callback drops events from
 * any socket other than activeConnection, so a cancelled socket cannot change state. Open,
 * message, close and failure reach the message dispatcher, and close and failure also clear the
 * connection and post an event on the event bus. Outgoing messages are serialized to JSON with
 * Gson.
 */
package connection;

import requests.HeartbeatRequest;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.appsflyer.SocketConfig;
import com.appsflyer.AppLogger;
import com.appsflyer.AppRuntime;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import connector.UrlSocketConnection;

import account.UserInfo;

public class SocketClient extends WebSocketListener {
    /**
     * Socket that callbacks compare against; null while disconnected, and set only in onConnected.
     */
    private UrlSocketConnection activeConnection;
    /**
     * URL of the most recent successful connection; stays empty until the first one.
     */
    private String url = "";
    private static SocketClient instance;
    private boolean hasCustomUrl = false;
    /**
     * Set by setCustomUrl and cleared on each successful connect; resolveUid uses it when no uid
     * is stored.
     */
    private String customUrl = null;
    /**
     * Built on the first connect and reused afterwards, one entry per configured server URL.
     */
    String[] urls;
    private static String TAG = "";

    static {
        TAG = codec.StringDecoder.decode(new byte[]{}, "");
    }

    public String getUrl() {
        return url;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    public void init() {
        dispatch.MessageDispatcher.getInstance().init();
    }

    /**
     * Picks the identifier in this order: the uid extracted from the stored value, then customUrl,
     * then the device id. A stored value that is non-empty but fails extraction yields an empty
     * string, not a fallback.
     */
    private String resolveUid() {
        String uid = UserInfo.getUid();
        String passport;
        if (!TextUtils.isEmpty(uid)) {
            passport = extractUid(uid);
            Log.v(TAG, codec.StringDecoder.decode(new byte[]{}, "") + passport);
        } else {
            if (customUrl != null) {
                passport = customUrl;
                Log.v(TAG, codec.StringDecoder.decode(new byte[]{}, "") + passport);
            } else {
                passport = util.DeviceUtils.getDeviceId();
                Log.v(TAG, codec.StringDecoder.decode(new byte[]{}, "") + passport);
            }
        }

        return passport;
    }

    /**
     * Splits on a decoded separator and keeps the last segment, so three segments return the
     * third, but only if it passes isValidUid; in every other case the result is an empty string.
     */
    private String extractUid(String passport) {

        if (!TextUtils.isEmpty(passport)) {
            if (!TextUtils.isEmpty(passport) && passport.contains(codec.StringDecoder.decode(new byte[]{}, ""))) {
                String[] uidSplit = passport.split(codec.StringDecoder.decode(new byte[]{}, ""));
                if (uidSplit.length > 1) {
                    String finalPassport = uidSplit[uidSplit.length - 1];

                    if (util.DeviceUtils.isValidUid(finalPassport)) {
                        return finalPassport;
                    }

                }
            }

            return "";
        } else {
            return "";
        }
    }

    public void connect() {
        if (urls == null) {
            // 为每个服务器地址拼接环境路径
            urls = new String[SocketConfig.serverUrls.length];
            // Picks one of two decoded path segments depending on whether the app is a debug
            // build.
            final String env = util.AppUtils.isDebug(AppRuntime.getContext()) ? codec.StringDecoder.decode(new byte[]{}, "") : codec.StringDecoder.decode(new byte[]{}, "");

            for (int i = 0; i < urls.length; i++) {
                // Each entry is the base URL, then the environment segment, then a decoded suffix.
                urls[i] = SocketConfig.serverUrls[i] + env + codec.StringDecoder.decode(new byte[]{}, "");
                util.LogUtils.d(TAG, urls[i]);
            }
        }

        // The field is cleared before cancel, so late callbacks from the old socket fail the
        // identity check.
        WebSocket oldConnection = activeConnection;
        activeConnection = null;
        if (oldConnection != null) {
            oldConnection.cancel();
        }


        stats.ConnectTimer.getInstance().start();
        connector.SocketConnector.getInstance().connect(urls, new connector.SocketConnector.Callback() {
            @Override
            public void onConnected(UrlSocketConnection connect, Response response) {
                Log.v(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));

                stats.ConnectTimer.getInstance().stop();
                hasCustomUrl = false;
                customUrl = null;
                // The URL and connection are stored before the listener is attached and onOpen is
                // called, so onOpen's identity check passes.
                url = connect.getUrl();
                activeConnection = connect;
                connect.setListener(SocketClient.this);
                SocketClient.this.onOpen(connect, response);
            }

            @Override
            public void onFailed() {
                // A null socket passes onClosed's check while activeConnection is still null, so
                // the dispatcher receives code 0 with an empty reason and SOCKET_CLOSED is posted.
                SocketClient.this.onClosed(null, 0, "");
            }
        });


    }

    boolean send(String msg) {
        // The field is read once, so the null check and the send act on the same socket.
        WebSocket currentConnection = activeConnection;
        if (currentConnection == null) {
            return false;
        } else {
            return currentConnection.send(msg);
        }
    }

    public boolean sendMessage(protocol.Message message) {
        // Login and heartbeat requests may be sent before the connection manager reports
        // connected; anything else returns false until then.
        if ((message instanceof requests.LoginRequest) || (message instanceof HeartbeatRequest)
                || ConnectionManager.getInstance().isConnected()) {
            String msg = com.appsflyer.GsonHolder.getGson().toJson(message);
            return send(msg);
        }
        return false;
    }


    /**
     * Sends binary data and returns false when there is no connection or the send throws.
     */
    public boolean sendRaw(byte[] data) {
        try {
            if (activeConnection == null) {
                return false;
            } else {
                return activeConnection.send(ByteString.of(data));

            }
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void onOpen(WebSocket connect, Response response) {
        if (activeConnection != connect) {
            return;
        }

        AppLogger.d(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        dispatch.MessageDispatcher.getInstance().handleOpen();
    }

    @Override
    public void onMessage(WebSocket connect, ByteString bytes) {
        if (activeConnection != connect) {
            return;
        }

        dispatch.MessageDispatcher.getInstance().handleMessage(bytes);
    }

    @Override
    public void onClosing(WebSocket connect, int code, String reason) {
        if (activeConnection != connect) {
            return;
        }

        AppLogger.d(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onClosed(WebSocket connect, int code, String reason) {
        if (activeConnection != connect) {
            return;
        }
        onClosed();
        AppLogger.d(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        dispatch.MessageDispatcher.getInstance().handleClosed(code, reason);
        events.EventBus.getInstance().post(events.EventType.SOCKET_CLOSED, null);
    }

    private void onClosed() {
        activeConnection = null;

    }

    @Override
    public void onFailure(WebSocket connect, Throwable t, @Nullable Response response) {
        if (activeConnection != connect) {
            return;
        }
        // The connection is cleared before the dispatcher is notified.
        onClosed();
        AppLogger.d(TAG, codec.StringDecoder.decode(new byte[]{}, ""));
        dispatch.MessageDispatcher.getInstance().handleFailure(codec.StringDecoder.decode(new byte[]{}, ""));
        events.EventBus.getInstance().post(events.EventType.SOCKET_FAILED, null);
    }

    /**
     * The value stays in place until the next successful connect clears both fields.
     */
    public void setCustomUrl(String customUrl) {
        hasCustomUrl = true;
        this.customUrl = customUrl;
    }

}
