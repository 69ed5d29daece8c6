/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves.
 * It only answers the calls this program makes; nothing is attributed, so there is no Adjust id.
 */
package com.adjust.sdk;

public class Adjust {

    /** The Adjust device id, known only once the real SDK has attributed the install. */
    public static String getAdid() {
        return null;
    }
}
