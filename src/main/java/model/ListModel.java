package model;

/** A named value as the game gets it. */
public class ListModel {

    /**
     * Same fields as the server's list item, shaped for the game.
     */
    public static class Entry {
        public int id;
        public String name;
        public String value;
    }
}
