package model;

/** An order of the history as the game gets it. */
public class HistoryModel {

    /**
     * Flattened for the game, so status and extra arrive as text.
     */
    public static class Entry {
        public int id;
        public int parentId;
        public String type;
        public String title;
        public String content;
        public String statusText;
        public String extraText;
    }
}
