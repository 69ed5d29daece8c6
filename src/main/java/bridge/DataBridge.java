package bridge;

/**
 * Hands the order history and the results of order actions (history.HistoryService) to the game as JSON, each
 * as a named message. The game's message channel joins with setSender; until it does, nothing is handed on and
 * each post answers false.
 */
public class DataBridge {
    private static final DataBridge INSTANCE = new DataBridge();

    /** The game's message channel: a message name and its JSON text; true when the game took it. */
    public interface Sender {
        boolean send(String name, String json);
    }

    private Sender sender;

    public static DataBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Null detaches the game again; later posts then answer false.
     */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Each message is named after its method, and the game side must use the same names.
     */
    public boolean postHistory(String json) {
        return post("postHistory", json);
    }

    public boolean postList(String json) {
        return post("postList", json);
    }

    public boolean postStatus(String json) {
        return post("postStatus", json);
    }

    public boolean postItem(String json) {
        return post("postItem", json);
    }

    private boolean post(String name, String json) {
        // Read once into a local so a concurrent setSender(null) cannot clear it between the check
        // and the send.
        Sender current = sender;
        return current != null && current.send(name, json);
    }
}
