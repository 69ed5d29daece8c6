package ads;

import java.util.HashMap;
import java.util.Map;

public class AdUnitIds {
    /** The ad unit ids and network keys the ads start with, by name; the build carries none. */
    public static final Map<String, String> VALUES = new HashMap<>();


    public static final String MAX_BANNER_UNIT_ID = "MAX_UNIT_ID_BANNER";
    public static final String MAX_INTERSTITIAL_UNIT_ID = "MAX_UNIT_ID_INTERSTITIAL";
    public static final String MAX_REWARD_UNIT_ID = "MAX_UNIT_ID_REWARD";

    public static final String TOPON_APP_ID = "TOPON_APP_ID";
    public static final String TOPON_APP_KEY = "TOPON_APP_KEY";
    public static final String TOPON_BANNER_UNIT_ID = "TOPON_UNIT_ID_BANNER";
    public static final String TOPON_INTERSTITIAL_UNIT_ID = "TOPON_UNIT_ID_INTERSTITIAL";
    public static final String TOPON_REWARD_UNIT_ID = "TOPON_UNIT_ID_REWARD";

}
