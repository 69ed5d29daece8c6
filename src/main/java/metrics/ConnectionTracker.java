/*
 * Measures the milliseconds from a connect start to its success and logs them under the
 * socket-connected-time key; start and stop are the same two calls.
 */
package metrics;

import com.appsflyer.AppLogger;

/** Times how long the game socket takes to open (the socket-connected time of app.ConnectionEvents). */
public class ConnectionTracker {
    private static ConnectionTracker instance;

    private long startMillis;

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            instance = new ConnectionTracker();
        }
        return instance;
    }

    public void onConnectStart() {
        startMillis = System.currentTimeMillis();
    }

    public void onConnectSuccess() {
        // Example: a start at 1000 and a success at 1450 log "450"; with no start first,
        // startMillis is 0 and the full clock value is logged.
        long connectMillis = System.currentTimeMillis() - startMillis;
        AppLogger.d(app.ConnectionEvents.USER_CONN_SOCKET_CONNECTED_TIME, String.valueOf(connectMillis));
    }

    public void start() {
        onConnectStart();
    }

    public void stop() {
        onConnectSuccess();
    }
}
