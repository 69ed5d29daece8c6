/*
 * Stand-in for AppLovin MAX (com.applovin.mediation), an ad service that no registry here serves: why a load or a
 * show failed.
 */
package com.applovin.mediation;

public interface MaxError {
    String getAdLoadFailureInfo();
}
