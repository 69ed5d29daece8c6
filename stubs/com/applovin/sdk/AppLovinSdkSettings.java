/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk), an ad service that no registry here serves: its settings.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    /**
     * Ignored here; the real SDK turns on verbose logging.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
