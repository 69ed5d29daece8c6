package ads;

public class AdUnitIds {
    public static final String MAX_BANNER_UNIT_ID = "MAX_UNIT_ID_BANNER";
    public static final String MAX_INTERSTITIAL_UNIT_ID = "MAX_UNIT_ID_INTERSTITIAL";
    public static final String MAX_REWARD_UNIT_ID = "MAX_UNIT_ID_REWARD";

    public static final String TOPON_APP_ID = "TOPON_APP_ID";
    public static final String TOPON_APP_KEY = "TOPON_APP_KEY";
    public static final String TOPON_BANNER_UNIT_ID = "TOPON_UNIT_ID_BANNER";
    public static final String TOPON_INTERSTITIAL_UNIT_ID = "TOPON_UNIT_ID_INTERSTITIAL";
    public static final String TOPON_REWARD_UNIT_ID = "TOPON_UNIT_ID_REWARD";

}
