/*
 * Stand-in for AppLovin MAX (com.applovin.mediation), an ad service that no registry here serves.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
