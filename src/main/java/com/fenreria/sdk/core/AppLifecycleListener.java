/*
 * Callbacks for the app's moves between foreground and background.
 */
package com.fenreria.sdk.core;

public interface AppLifecycleListener {
    void onForeground();

    void onBackground();
}
