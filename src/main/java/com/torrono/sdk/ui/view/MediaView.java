/*
 * Switches one frame between a VideoView and a cover ImageView, removing whatever it held before.
 * Both maps are static, so every MediaView shares them, keyed by the ad's req_id. handleVideo
 * resets an ad's entries to false and 0, and its completion listener marks the video as played.
 * NativeAdLayout checks isPlayedMap to decide whether a click counts as a video click before
 * calling savePosition.
 */
package com.torrono.sdk.ui.view;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.torrono.sdk.response.AdContent;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.core.AdImageLoader;
import app.ad.model.BitmapPair;

/** Shows an ad's video (through the cache proxy) or its cover image; keeps, per request id, whether the video ended and where it stopped. */
public class MediaView extends FrameLayout {
    private static final Map<String, Boolean> isPlayedMap = new HashMap<>();
    private static final Map<String, Integer> currentPositionMap = new HashMap<>();

    private VideoView video;

    public MediaView(Context context) {
        super(context);
    }

    public static Map<String, Boolean> getIsPlayedMap() {
        return isPlayedMap;
    }

    public static Map<String, Integer> getCurrentPositionMap() {
        return currentPositionMap;
    }

    public void handleVideo(AdContent content, String adType, boolean autoPlay) {
        removeAllViews();
        video = new VideoView(getContext());
        isPlayedMap.put(content.req_id, false);
        currentPositionMap.put(content.req_id, 0);
        video.setOnCompletionListener(player -> isPlayedMap.put(content.req_id, true));
        // The proxy URL is used when present, otherwise the video's own URL.
        video.setVideoURI(Uri.parse(content.proxyUrl != null ? content.proxyUrl : content.video.url));
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (autoPlay) video.start();
    }

    /** Keeps where the ad's video is, in seconds. */
    public void savePosition(AdContent content) {
        // The position is in milliseconds, and integer division truncates it: 12 750 ms is stored
        // as 12.
        if (video != null) currentPositionMap.put(content.req_id, video.getCurrentPosition() / 1000);
    }

    public void showImage(AdContent content) {
        removeAllViews();
        // Clearing the field makes savePosition do nothing while an image is shown.
        video = null;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapPair pair = AdImageLoader.imageCache.get(content.req_id);
        // If no bitmap is cached for the request, the ImageView is added empty.
        if (pair != null) image.setImageBitmap(pair.image);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
