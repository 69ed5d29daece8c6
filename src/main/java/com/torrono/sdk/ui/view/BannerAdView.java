/*
 * Builds one fixed view tree in the constructor and feeds ads to BannerAdRenderer, which holds the
 * slot id, listener and ad data. loadAd asks AdLoader for a "banner" ad and passes the result or
 * error code to the renderer. showPage and the page timeout share the main-thread handler:
 * showPage posts the timeout, and clearPage removes it, as does a callback given to
 * AdWebViewClient. onPageTimeout then drops the page and reports a failed load. Taps on the row or
 * the button go through onClick, which opens the ad and reports the click.
 */
package com.torrono.sdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrono.sdk.R;
import com.torrono.sdk.callback.AdLoadListener;
import com.torrono.sdk.callback.BannerAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

import ad.click.AdClickHandler;
import ad.sdk.core.ImpressionTracker;
import ad.sdk.web.AdWebViewClient;
import ads.init.params.AdLoader;
import ads.sdk.core.model.AdDataHolder;
import ads.ui.render.BannerAdRenderer;
import app.ad.view.AdContainerView;

/**
 * A banner ad, bound by BannerAdRenderer: a row with the icon, title, description, cover and button,
 * or the ad's HTML page in pageContainer, under the ad info corner; a tap opens the ad. An HTML
 * page that has not loaded (nor been tapped) within PAGE_TIMEOUT_MS is a failed load.
 */
public class BannerAdView extends AdContainerView {
    /**
     * In milliseconds, so 10_000 is 10 seconds between posting the timeout and onPageTimeout
     * running.
     */
    public static final long PAGE_TIMEOUT_MS = 10_000;
    /**
     * Nothing in this class assigns it, yet showPage, reportShown and onClick all read it, and
     * reportShown dereferences it, so it must be set before any of them runs.
     */
    public AdContent content;
    public final FrameLayout frame;
    public final LinearLayout row;
    public final FrameLayout pageContainer;
    public final TextView titleView, descView, buttonView;
    public final ImageView iconView, coverView;
    public final BannerAdRenderer renderer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks matches the exact object postDelayed
     * queued; a fresh lambda each time would never be removed.
     */
    public final Runnable pageTimeout;

    public BannerAdView(Context context) {
        super(context, null, 0);
        renderer = new BannerAdRenderer(context, this);
        pageTimeout = this::onPageTimeout;
        // Converts dp to pixels; with a density of 2.0, the 48 dp icon becomes 96 by 96 px.
        float dp = getResources().getDisplayMetrics().density;
        frame = new FrameLayout(context);
        frame.setBackgroundResource(R.color.flat_panel);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        row.addView(iconView, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.flat_text));
        descView.setTextColor(getResources().getColor(R.color.flat_text));
        texts.addView(titleView);
        texts.addView(descView);
        // Zero width with weight 1 lets the texts take whatever width the icon, cover and button
        // leave free.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        coverView = new ImageView(context);
        row.addView(coverView, new LinearLayout.LayoutParams((int) (85 * dp), (int) (48 * dp)));
        buttonView = new TextView(context);
        buttonView.setTextColor(getResources().getColor(R.color.flat_on_button));
        buttonView.setBackgroundResource(R.drawable.flat_button_action);
        buttonView.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        row.addView(buttonView);
        row.setOnClickListener(v -> onClick());
        // The button gets its own listener because a clickable child takes its taps and the row's
        // listener would not see them.
        buttonView.setOnClickListener(v -> onClick());
        // The order of the addView calls sets the stacking: the row at the bottom, the page
        // container above it, and the info corner on top of both.
        frame.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageContainer = new FrameLayout(context);
        frame.addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(new AdInfoView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String unitId) {
        renderer.slotId = unitId;
    }

    public void setAdListener(BannerAdListener listener) {
        renderer.bannerListener = listener;
    }

    public void loadAd() {
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(getContext(), renderer.slotId, "banner");
        builder.listener = new AdLoadListener() {
            @Override
            public void onLoadFail(ErrorCode errorCode) {
                renderer.onAdLoadFail(errorCode);
            }

            @Override
            public void onLoadSuc(AdContent content) {
                // The holder is stored before onAdLoadSuc so the renderer sees the new ad when it
                // reacts.
                renderer.adData = new AdDataHolder(content);
                renderer.onAdLoadSuc();
            }
        };
        builder.build();
    }

    /** Clears what the last ad left: its page, its page timeout and its impression. */
    public void clearPage() {
        // Without this, a timeout from the previous page could fire during the next ad and report
        // it as a failed load.
        handler.removeCallbacks(pageTimeout);
        pageContainer.removeAllViews();
        // Resets the impressionReported flag inherited from AdContainerView for the next ad.
        impressionReported = false;
    }

    /** Shows the ad's HTML page instead of the row; a link tapped in it is the ad's click. */
    public void showPage(String html) {
        // This method adds a WebView without removing earlier ones; only clearPage and
        // onPageTimeout empty the container.
        row.setVisibility(GONE);
        pageContainer.setVisibility(VISIBLE);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(content, getContext(), "banner", renderer::onAdClick, handler, pageTimeout,
                () -> handler.removeCallbacks(pageTimeout)));
        pageContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With a null base URL, the HTML is loaded inline as UTF-8 text.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // The timeout is posted only after loading starts; if nothing removes it first,
        // onPageTimeout runs 10 seconds later.
        handler.postDelayed(pageTimeout, PAGE_TIMEOUT_MS);
    }

    /** Lays the bound ad out again. */
    public void relayout() {
        requestLayout();
        invalidate();
    }

    /** The ad shows: its impression. */
    public void reportShown() {
        reportImpression(content.imp_trackers);
        renderer.onAdExposure();
    }

    private void onPageTimeout() {
        pageContainer.removeAllViews();
        renderer.onAdLoadFail(ErrorCode.FLATErrorCodeLoadResourceFailed);
    }

    private void onClick() {
        // The click handler receives renderer::onAdClick as its callback, and the click is
        // reported after it returns.
        new AdClickHandler(getContext(), "0", "banner").handleClick(content, renderer::onAdClick, false);
        ImpressionTracker.reportClick(content);
    }
}
