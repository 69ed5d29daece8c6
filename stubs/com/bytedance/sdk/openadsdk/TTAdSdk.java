/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), an ad network that no registry here serves; only its
 * version is asked for, and it is the stand-in's.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
