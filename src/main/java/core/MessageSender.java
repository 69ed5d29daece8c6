package core;

/** The game's callback that turns each call into one named message (bridge.ForwardingBridgeCallback) for send. */
public abstract class MessageSender extends bridge.ForwardingBridgeCallback {

    /** Hands a message to the game; false when the game cannot take it yet. */
    protected abstract boolean send(String methodName, String message);

    /**
     * Every logged call becomes one message to the game. A false result means the game could not
     * take it yet.
     */
    @Override
    protected boolean logMessage(String tag, String message) {
        return send(tag, message);
    }
}
