package protocol;

/** A message the client sends over the game socket: the envelope of message.Envelope, sent as JSON. */
public class Message extends message.Envelope<Object> {
}
