package com.fenreria.sdk.core.bean.asset;

/**
 * Maps an advert's style id to the AdObject class its "admnative" part is read into.
 */
public class AdObjectStyle {
    public static final String REWARDED_VIDEO = "rewardedvideo";
    public static final String INTERACTIVE = "interactive";

    /**
     * Null for a style this SDK does not know.
     */
    public static Class<? extends AdObject> clsOfStyle(String styleId) {
        // Null is checked first because a switch on a null string throws.
        if (styleId == null) {
            return null;
        }
        switch (styleId) {
            case REWARDED_VIDEO:
                return RewardedVideoAdObject.class;
            // Constant concatenations, so "rewardedvideo1" to "rewardedvideo4" are valid case
            // labels.
            case REWARDED_VIDEO + "1":
                return RewardedVideo1AdObject.class;
            case REWARDED_VIDEO + "2":
                return RewardedVideo2AdObject.class;
            case REWARDED_VIDEO + "3":
                return RewardedVideo3AdObject.class;
            case REWARDED_VIDEO + "4":
                return RewardedVideo4AdObject.class;
            case INTERACTIVE:
                // Interactive adverts use the base AdObject with no subclass.
                return AdObject.class;
            default:
                return null;
        }
    }
}
