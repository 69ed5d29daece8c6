package stats;

/** The connect-time metric (metrics.ConnectionTracker) under the name SocketClient uses. */
public class ConnectTimer extends metrics.ConnectionTracker {
}
