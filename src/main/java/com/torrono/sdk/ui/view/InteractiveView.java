package com.torrono.sdk.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrono.sdk.R;
import com.torrono.sdk.callback.AdLoadListener;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

import ad.click.AdClickHandler;
import ad.sdk.core.AdTracker;
import ad.sdk.core.ImpressionTracker;
import ad.sdk.util.AdUtils;
import ads.init.params.AdLoader;
import ads.sdk.core.model.AdResult;
import ads.ui.render.InteractiveAdRenderer;
import app.ad.view.AdContainerView;
import app.interactive.cache.InteractiveCacheConfig;
import app.interactive.cache.InteractiveWebHelper;

/**
 * An interactive (H5) ad: the ad's icon with a close button, shown once the ad's page has loaded in
 * the background (InteractiveWebHelper); a tap opens the page in InteractiveWebActivity. An ad that
 * was shown and not tapped is kept (InteractiveCacheConfig) and shown again instead of a new one.
 */
public class InteractiveView extends AdContainerView {
    /** The ad shown. */
    public AdContent content;
    /** What shows once the page has loaded: the icon and the close button. */
    public final FrameLayout contentView;
    public final ImageView iconView;
    public final TextView closeButton;
    /** Set while the view is out of its window, so no icon is loaded into it. */
    public boolean detached;
    public final InteractiveAdRenderer renderer;

    public InteractiveView(Context context) {
        super(context, null, 0);
        renderer = new InteractiveAdRenderer(context, this);
        contentView = new FrameLayout(context);
        contentView.setVisibility(INVISIBLE);
        iconView = new ImageView(context);
        iconView.setOnClickListener(v -> onIconClick());
        contentView.addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText(R.string.flat_close);
        closeButton.setTextSize(10);
        closeButton.setTextColor(getResources().getColor(R.color.flat_on_button));
        closeButton.setBackgroundResource(R.drawable.flat_button_close);
        closeButton.setOnClickListener(v -> close());
        contentView.addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String unitId) {
        renderer.slotId = unitId;
    }

    public void setAdListener(InteractiveAdListener listener) {
        renderer.interactiveListener = listener;
    }

    /** Shows the kept ad while it is fresh, else asks the ad server for one. */
    public void loadAd() {
        contentView.setVisibility(INVISIBLE);
        // Reset so that the new or kept ad reports its impression again.
        impressionReported = false;
        InteractiveCacheConfig config = InteractiveCacheConfig.getInstance();
        // Non-null only when a kept ad is still fresh within expireMillis.
        String kept = AdUtils.readCache(config.cachePath, config.expireMillis);
        if (kept != null) {
            // Passing true marks the exposure of a kept ad as already reported, so it is not
            // counted twice.
            show(new Gson().fromJson(kept, AdContent.class), true);
            return;
        }
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(getContext(), renderer.slotId, "interactive");
        builder.listener = new AdLoadListener() {
            @Override
            public void onLoadFail(ErrorCode errorCode) {
                renderer.onAdLoadFail(errorCode);
            }

            @Override
            public void onLoadSuc(AdContent content) {
                show(content, false);
            }
        };
        builder.build();
    }

    /** A page loaded before (same request) is not loaded again, so the icon shows at once. */
    private void show(AdContent content, boolean kept) {
        // Without a cached page the view stays invisible here, and showing the icon waits for the
        // page to load.
        boolean pageLoaded = InteractiveWebHelper.getInstance().webViewCache.containsKey(content.req_id);
        // Set before onAdLoadSuc, so the renderer already sees it there.
        renderer.exposureReported = kept;
        renderer.adResult = new AdResult(content);
        renderer.onAdLoadSuc();
        if (pageLoaded) {
            contentView.setVisibility(VISIBLE);
            onContentLoaded();
        }
    }

    /** The page has loaded and the icon shows: the ad's impression. */
    public void onContentLoaded() {
        // Runs every time the icon shows, including for a kept ad.
        reportImpression(content.imp_trackers);
        AdTracker.logImpression(content, getContext(), "interactive", "0");
        renderer.onAdExposure();
    }

    private void onIconClick() {
        new AdClickHandler(getContext(), "0", "interactive").handleClick(content, renderer::onAdClick, true);
        ImpressionTracker.reportClick(content);
    }

    private void close() {
        // The view leaves its parent, if it has one, before the close is logged; a view already
        // removed is only logged.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        AdTracker.logClose(content, getContext(), "interactive");
        renderer.onAdClose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
