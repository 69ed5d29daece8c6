package maxad;

import android.app.Activity;

/** The MAX banner view holder (FenviZo.AdViewHolder) under another name. */
public class MaxBannerAd extends FenviZo.AdViewHolder {

    /**
     * Passes the unit id and activity on unchanged.
     */
    public MaxBannerAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
