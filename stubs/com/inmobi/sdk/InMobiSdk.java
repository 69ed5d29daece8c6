/*
 * Stand-in for the InMobi SDK (com.inmobi.sdk), an ad network that no registry here serves; only its version is
 * asked for, and it is the stand-in's.
 */
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "stand-in";
    }
}
