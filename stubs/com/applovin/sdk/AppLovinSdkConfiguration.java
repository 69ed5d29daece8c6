/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk), an ad service that no registry here serves: the configuration
 * an initialized SDK reports (the program reads nothing of it).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
