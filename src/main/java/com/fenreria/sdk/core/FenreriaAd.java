package com.fenreria.sdk.core;

/**
 * The ad handed to listener callbacks.
 */
public interface FenreriaAd {
    /**
     * Lets a listener shared by several ads tell which unit called it.
     */
    String getUnitId();
}
