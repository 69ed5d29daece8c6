/*
 * Forwards each request envelope to the game socket's sendEvent and returns that call's boolean;
 * it keeps no state of its own.
 */
package network;

/** Sends requests over the game socket (connection.SocketConnection.sendEvent). */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public boolean send(message.Envelope<?> command) {
        return connection.SocketConnection.getInstance().sendEvent(command);
    }
}
