package adnetwork;

import android.content.Context;

/** The waterfall's rewarded video from the MAX mediation (through adapter.VideoSdkRewardedAd). */
public class NetworkRewardedVideoAd extends adapter.VideoSdkRewardedAd {

    /**
     * All behaviour but construction comes from VideoSdkRewardedAd.
     */
    public NetworkRewardedVideoAd(Context context, String id) {
        super(context, id);
    }
}
