package app.common.interaction.state;

import app.ad.jsbridge.listener.BridgeListener;

/** BridgeListener under this name. */
public interface InteractiveStateListener extends BridgeListener {
}
