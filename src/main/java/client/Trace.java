package client;

/** The client's log, with the kinds of its lines. */
public class Trace {

    public enum Kind {
    }
}
