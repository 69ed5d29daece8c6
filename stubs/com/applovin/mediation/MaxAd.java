/*
 * Stand-in for AppLovin MAX (com.applovin.mediation), an ad service that no registry here serves: a loaded ad.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
