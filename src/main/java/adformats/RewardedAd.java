package adformats;

import android.content.Context;

/** The extra SDK waterfall's rewarded video: FenreRia's (wrapper.RewardedAdWrapper). */
public class RewardedAd extends wrapper.RewardedAdWrapper {

    /**
     * All behaviour but construction comes from RewardedAdWrapper.
     */
    public RewardedAd(Context context, String id) {
        super(context, id);
    }
}
