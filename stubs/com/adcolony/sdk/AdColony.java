/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk), an ad network that no registry here serves; only its version
 * is asked for, and it is the stand-in's.
 */
package com.adcolony.sdk;

public class AdColony {
    public static String getSDKVersion() {
        // Fixed text, not AdColony's version.
        return "stand-in";
    }
}
