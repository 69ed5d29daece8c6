package api;

import java.util.Map;

/** Asks the server to act on an order: the order, the action and its parameters. */
public class ActionRequest {
    /**
     * The id of the order acted on.
     */
    public int parentId;
    public Map<String, String> params;
    public String action;
}
