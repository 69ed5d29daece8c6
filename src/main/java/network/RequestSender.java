package network;

/** Sends requests over the game socket (connection.SocketConnection.sendEvent). */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public boolean send(protocol.Command command) {
        return connection.SocketConnection.getInstance().sendEvent(command);
    }
}
