/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), an ad network that no registry here serves; only its
 * version is asked for, and it is the stand-in's.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in";
    }
}
