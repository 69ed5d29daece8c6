package messaging;

/** A message from the game server as api.ApiClient hands it on: its type and its data as JSON text. */
public class Message {
    /**
     * key holds the message type, and value holds its data as JSON text.
     */
    public String key;
    public String value;
}
