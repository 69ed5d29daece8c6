package com.torrono.sdk.config;

public class SdkConfig {
    /**
     * Off by default, so debug stays false until setDebug(true) is called.
     */
    private boolean debug;

    /** Whether the SDK writes its log (AdLogger). */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
