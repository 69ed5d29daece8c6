/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk), an ad service that no registry here serves: its settings.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
