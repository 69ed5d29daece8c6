package core;

/** The callback in use until the game's own is set: it only logs each call (bridge.LoggingBridgeCallback). */
public class DefaultCallback extends bridge.LoggingBridgeCallback {
}
