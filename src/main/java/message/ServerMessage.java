package message;

/** A message from the game server: its envelope with the whole received text in payloadId. */
public class ServerMessage extends PayloadEnvelope {
}
