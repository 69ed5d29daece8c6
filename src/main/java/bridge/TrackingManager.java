package bridge;

/**
 * Starts the player's tracking once the LayaAir game is up: the game socket is asked to connect
 * (connection.ReconnectManager takes CONNECT_REQUESTED), which logs the player in.
 */
public class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts with no payload; each call posts another request.
     */
    public void startTracking() {
        events.EventBus.getInstance().post(events.EventType.CONNECT_REQUESTED, null);
    }
}
