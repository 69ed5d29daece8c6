/*
 * Exposes three public string constants, each set exactly once by a FenviZo call in the static
 * initializer when the class first loads, for callers to use as keys.
 */
package common;

public class AdjustKeys {
    public static final String adjustNoOrganicNetworkKey;
    public static final String adjustNetworkKey;
    public static final String adjustAttributionTimeKey;

    static {
        adjustNoOrganicNetworkKey = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
        adjustNetworkKey = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
        adjustAttributionTimeKey = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    }
}
