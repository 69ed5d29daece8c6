package com.torrono.sdk.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrono.sdk.callback.NativeAdListener;
import com.torrono.sdk.response.AdContent;

import java.util.List;

/** The app's layout of a native ad, holding the views NativeAd.registerViewForInteraction binds. */
public class NativeAdLayout extends FrameLayout {
    public AdContent content;
    public boolean hasVideo;
    public MediaView mediaView;
    public ImageView thumbnailView;
    public List<View> clickViews;
    public NativeAdListener adListener;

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

    /** Lays the bound views out again for the new ad. */
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
