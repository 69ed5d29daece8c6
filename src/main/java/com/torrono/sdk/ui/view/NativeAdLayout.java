package com.torrono.sdk.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrono.sdk.callback.NativeAdListener;
import com.torrono.sdk.response.AdContent;

import java.util.List;

import ad.click.AdClickHandler;
import ad.sdk.core.ImpressionTracker;

/** The app's layout of a native ad, holding the views NativeAd.registerViewForInteraction binds. */
public class NativeAdLayout extends FrameLayout {
    public AdContent content;
    public boolean hasVideo;
    public MediaView mediaView;
    public ImageView thumbnailView;
    public List<View> clickViews;
    public NativeAdListener adListener;
    /**
     * The ad whose impression was reported, compared by identity, so a new AdContent object
     * reports again even for the same ad.
     */
    private AdContent impressionReported;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public void bindViews(MediaView mediaView, ImageView thumbnailView, List<View> clickViews) {
        this.mediaView = mediaView;
        this.thumbnailView = thumbnailView;
        this.clickViews = clickViews;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Lays the bound views out again for the new ad, whose impression this is (once); a click view's tap opens the ad. */
    public void refresh() {
        if (impressionReported != content) {
            impressionReported = content;
            ImpressionTracker.reportImpressions(content.imp_trackers);
        }
        if (clickViews != null) {
            // Replaces any earlier listener on these views.
            for (View view : clickViews) view.setOnClickListener(this::onAdClick);
        }
        requestLayout();
        invalidate();
    }

    /** A video ad's click reports how far its video played ("1"). */
    private void onAdClick(View view) {
        // Only an ad whose video this class prepared, so that it appears in the played map, counts
        // as a video click.
        boolean video = hasVideo && mediaView != null && MediaView.getIsPlayedMap().containsKey(content.req_id);
        if (video) mediaView.savePosition(content);
        new AdClickHandler(getContext(), video ? "1" : "0", "native").handleClick(content, null, false);
        ImpressionTracker.reportClick(content);
    }
}
