package msg;

/** A message from the game server (message.ServerMessage) under the name the older purchase code reads. */
public class Message extends message.ServerMessage {
}
