/*
 * Holds the ad unit ID string it was given and returns it unchanged through the FenreriaAd
 * interface.
 */
package com.fenreria.sdk1;

import com.fenreria.sdk.core.FenreriaAd;

public class FenreRiaAdUnit implements FenreriaAd {
    public final String unitId;

    public FenreRiaAdUnit(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }
}
