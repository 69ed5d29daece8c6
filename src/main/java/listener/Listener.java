package listener;

/** A header line handed to the client (a type of factory.NetworkFactory). */
public class Listener {
}
