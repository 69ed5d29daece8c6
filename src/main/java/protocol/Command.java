package protocol;

/** An outgoing socket message (protocol.Message) under the name SocketConnection uses. */
public class Command extends Message {
}
