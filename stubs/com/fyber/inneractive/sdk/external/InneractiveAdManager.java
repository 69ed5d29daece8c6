/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk), an ad network that no registry here serves;
 * only its version is asked for, and it is the stand-in's.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        return "stand-in";
    }
}
