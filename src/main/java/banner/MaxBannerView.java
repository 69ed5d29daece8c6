/*
 * Banner view type that passes its context and unit id to BaseAdView.
 */
package banner;

import android.content.Context;

import adview.BaseAdView;

public class MaxBannerView extends BaseAdView {

    public MaxBannerView(Context context, String adUnitId) {
        super(context, adUnitId);
    }

}
