package requests;

/** The keep-alive message of SocketClient. */
public class HeartbeatRequest extends protocol.Message {
}
