/*
 * Stand-in for the Tapjoy SDK (com.tapjoy), an ad network that no registry here serves; only its version is asked
 * for, and it is the stand-in's.
 */
package com.tapjoy;

public class Tapjoy {
    public static String getVersion() {
        return "stand-in";
    }
}
