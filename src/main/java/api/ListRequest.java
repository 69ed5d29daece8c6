package api;

import java.util.List;

/** Asks the server for the order history, or for the values under these keys. */
public class ListRequest {
    /**
     * Left null unless set; nothing here creates the list.
     */
    public List<String> keys;
}
