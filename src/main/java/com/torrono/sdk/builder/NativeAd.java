/*
 * Native format. registerViewForInteraction binds the caller's views and listener to a
 * NativeAdLayout. When content has loaded, it also adds an AdInfoView at the bottom end, sets a
 * cached thumbnail, chooses video or a static image for the MediaView, refreshes the layout and
 * logs the display. Calling it before a successful load only binds views and listener.
 */
package com.torrono.sdk.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Video;
import com.torrono.sdk.ui.view.AdInfoView;
import com.torrono.sdk.ui.view.MediaView;
import com.torrono.sdk.ui.view.NativeAdLayout;

import java.util.List;

import sdk.internal.core.cache.AdUtils;
import app.ad.model.BitmapPair;
import ad.sdk.core.AdTracker;
import ad.sdk.core.AdImageLoader;

public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, String id) {
        super(context, id);
        this.adType = "native";
    }

    /**
     * layer out and show native ad
     *
     * @param view       NativeAdLayout which hasn't added any info views
     * @param mediaView  MediaView that content will be showTransBottom
     * @param thumbnail  View that using for showTransBottom media cover thumbnail
     * @param clickViews the views that need to bind click event
     */
    public void registerViewForInteraction(NativeAdLayout view,
                                           MediaView mediaView,
                                           ImageView thumbnail,
                                           List<View> clickViews) {

        // A null layout is ignored.
        if (view == null) return;
        view.bindViews(mediaView, thumbnail, clickViews);
        view.setAdListener(adListener);
        // The content is assigned even when null, so the layout still gets its views and listener
        // bound.
        view.content = content;

        if (content != null) {
            Video video = content.video;
            // hasVideo needs both a video object and a non-empty url.
            view.hasVideo = video != null && !TextUtils.isEmpty(video.url);
            AdInfoView adInfoView = new AdInfoView(view.getContext());
            adInfoView.bindAd(view.content, "native");
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            view.addView(adInfoView, layoutParams);
            AdContent tmpContent = view.content;
            if (view.thumbnailView != null) {
                // The thumbnail comes only from AdImageLoader.imageCache keyed by req_id; if no
                // entry exists, the view keeps whatever it showed before.
                BitmapPair bitmapPair = AdImageLoader.imageCache.get(tmpContent.req_id);
                if (bitmapPair != null) {
                    view.thumbnailView.setImageBitmap(bitmapPair.thumbnail);
                }
            }

            // show_type "video" also needs hasVideo, and "static" needs a non-empty first image
            // url. For example, "video" with an empty url, or any other show_type, leaves
            // mediaView untouched.
            if (view.mediaView != null && tmpContent.show_type != null) {
                if (tmpContent.show_type.equals("video") && view.hasVideo) {
                    view.mediaView.handleVideo(tmpContent, "native", true);
                } else if (tmpContent.show_type.equals("static") && !AdUtils.isListEmpty(tmpContent.image)
                        && !TextUtils.isEmpty(tmpContent.image.get(0).url)) {
                    view.mediaView.showImage(tmpContent);
                }
            }
            view.refresh();
            // The display is logged whenever content is non-null, whether or not media was shown.
            AdTracker.logImageLoadSuccess(view.getContext(), content, "native");
        }
    }

}
