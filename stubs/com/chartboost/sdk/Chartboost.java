/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk), an ad network that no registry here serves; only its
 * version is asked for, and it is the stand-in's.
 */
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
