package bridge;

/** The game's callback (core.SdkCallback) under the name the bridge callbacks implement. */
public interface BridgeCallback extends core.SdkCallback {
}
