/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk), an ad network that no registry here serves; only
 * its version is asked for, and it is the stand-in's.
 */
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
