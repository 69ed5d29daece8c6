/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads), an ad network that no registry here serves; only its version
 * is asked for, and it is the stand-in's.
 */
package com.unity3d.ads;

public class UnityAds {
    /**
     * Fixed, unlike Unity's real version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
