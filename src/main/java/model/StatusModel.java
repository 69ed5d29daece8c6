package model;

/** The result of an order action as the game gets it: the server's code, the action, the order and any error. */
public class StatusModel {

    /**
     * status is the server's code, type the action, parentId the order it concerns.
     */
    public static class Entry {
        public int status;
        public String type;
        public int parentId;
        public String errorMessage;
    }
}
