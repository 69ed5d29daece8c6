package com.fenreria.sdk.rewardedvideo.event;

/**
 * Where on the player screen an ad click came from.
 */
public class RewardedVideoAssetClickEvent {
    public enum RewardedVideoClickArea {
        /**
         * Used as a view tag. The close dialog's action button carries FBBANNERBUTTON.
         */
        FBBANNER, BBANNERBUTTON, FBBANNERBUTTON
    }
}
