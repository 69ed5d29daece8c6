package com.fenreria.sdk.core;

/**
 * Told once the SDK has registered with its server.
 */
public interface SdkInitializationListener {
    /**
     * Called on each listener registered when the register finishes; one added later is not
     * called.
     */
    void onInitializationFinished();
}
