/*
 * Shows one server-ordered ad as an icon inside a frame and handles taps on it. showAd sizes the
 * view and requests an ad for the placement using the SDK's key and secret. On success it keeps
 * the advert, loads its icon and reports its impression trackers. onClick works from the stored
 * advert, so a tap before the answer arrives does nothing. Both steps need FenreRiaSdk.initialize
 * to have run, because showAd reads its configuration.
 */
package com.fenreria.sdk.interactive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreria.sdk.core.AdTrackersManager;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.image.ImageLoader;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.utils.AppInfoUtils;

/**
 * An interactive ad placed on the game's screen: the icon of the ad ordered for a placement. A tap
 * is reported and opens the ad's link, or else its app.
 */
public class InteractiveAdView extends FrameLayout implements View.OnClickListener {
    private final ImageView iconView;
    private AdvertData advert;

    public InteractiveAdView(Activity activity) {
        super(activity);
        iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon fills the frame, and the click listener is on the frame, so a tap anywhere on
        // the view counts.
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    /**
     * Sizes the view to width by height pixels and loads the placement's ad into it. The flag is
     * the caller's and changes nothing here.
     */
    public void showAd(int width, int height, boolean flag, String placement) {
        // Reuses layout params from the parent so their type matches what the parent expects. A
        // new frame-layout pair is made only when none exist yet.
        ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new LayoutParams(0, 0);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        SdkConfiguration configuration = FenreRiaSdk.getInstance().getConfiguration();
        API.orderRequest(configuration.getAppKey(), configuration.getAppSecret(), placement, new RequestCallback<AdvertData>() {
            @Override
            public void onSuccessed(AdvertData result) {
                // Each successful answer replaces the stored advert, so after repeated showAd
                // calls the last answer to arrive wins.
                advert = result;
                // Without app extras no icon loads, but the advert is still kept and taps still
                // report and open.
                if (result.getAppExt() != null) {
                    ImageLoader.displayImage(iconView, result.getAppExt().getIcon(), width, height);
                }
                // Impressions are reported when the answer arrives, not when the icon finishes
                // loading.
                if (result.getImptrackers() != null) {
                    for (AdvertData.AdImpTracker tracker : result.getImptrackers()) {
                        if (tracker.getUrls() != null) {
                            AdTrackersManager.getInstance().reportTrackers(tracker.getUrls());
                        }
                    }
                }
            }

            // A failed or broken request leaves the view unchanged, and any earlier advert stays
            // in place.
            @Override
            public void onFailed(int code, String message, String data) {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (advert == null) {
            return;
        }
        if (advert.getClickTrackers() != null) {
            AdTrackersManager.getInstance().reportTrackers(advert.getClickTrackers());
        }
        // The link URL comes from the ad object. It is null when the ad object or its link is
        // missing, and the same holds for the bundle when app extras are missing.
        String url = advert.getAdObject() != null && advert.getAdObject().getLink() != null
                ? advert.getAdObject().getLink().getUrl() : null;
        AppInfoUtils.openApp(getContext(), advert.getAppExt() != null ? advert.getAppExt().getBundle() : null, url);
    }
}
