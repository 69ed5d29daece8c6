package protocol;

/** A message from the game server (message.ServerMessage) under the name SocketConnection parses it as. */
public class ServerMessage extends msg.Message {
}
