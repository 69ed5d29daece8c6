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
 * A banner ad, bound by BannerAdRenderer: a row ށ with the icon ކ, title ރ, description ބ, cover އ
 * and button ޅ, or the ad's HTML page in ނ, under the ad info corner; a tap opens the ad. An HTML
 * page that has not loaded (nor been tapped) within PAGE_TIMEOUT_MS is a failed load.
 */
public class BannerAdView extends AdContainerView {
    public static final long PAGE_TIMEOUT_MS = 10_000;
    public AdContent ވ;
    public final FrameLayout މ;
    public final LinearLayout ށ;
    public final FrameLayout ނ;
    public final TextView ރ, ބ, ޅ;
    public final ImageView ކ, އ;
    public final BannerAdRenderer renderer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable pageTimeout;

    public BannerAdView(Context context) {
        super(context, null, 0);
        renderer = new BannerAdRenderer(context, this);
        pageTimeout = this::onPageTimeout;
        float dp = getResources().getDisplayMetrics().density;
        މ = new FrameLayout(context);
        މ.setBackgroundResource(R.color.flat_panel);
        ށ = new LinearLayout(context);
        ށ.setGravity(Gravity.CENTER_VERTICAL);
        ކ = new ImageView(context);
        ށ.addView(ކ, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        ރ = new TextView(context);
        ބ = new TextView(context);
        ރ.setTextColor(getResources().getColor(R.color.flat_text));
        ބ.setTextColor(getResources().getColor(R.color.flat_text));
        texts.addView(ރ);
        texts.addView(ބ);
        ށ.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        އ = new ImageView(context);
        ށ.addView(އ, new LinearLayout.LayoutParams((int) (85 * dp), (int) (48 * dp)));
        ޅ = new TextView(context);
        ޅ.setTextColor(getResources().getColor(R.color.flat_on_button));
        ޅ.setBackgroundResource(R.drawable.flat_button_action);
        ޅ.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        ށ.addView(ޅ);
        ށ.setOnClickListener(v -> onClick());
        ޅ.setOnClickListener(v -> onClick());
        މ.addView(ށ, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ނ = new FrameLayout(context);
        މ.addView(ނ, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        މ.addView(new AdInfoView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        addView(މ, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
                renderer.adData = new AdDataHolder(content);
                renderer.onAdLoadSuc();
            }
        };
        builder.build();
    }

    /** Clears what the last ad left: its page, its page timeout and its impression. */
    public void ނ() {
        handler.removeCallbacks(pageTimeout);
        ނ.removeAllViews();
        impressionReported = false;
    }

    /** Shows the ad's HTML page instead of the row; a link tapped in it is the ad's click. */
    public void ֏(String html) {
        ށ.setVisibility(GONE);
        ނ.setVisibility(VISIBLE);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(ވ, getContext(), "banner", renderer::onAdClick, handler, pageTimeout,
                () -> handler.removeCallbacks(pageTimeout)));
        ނ.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        handler.postDelayed(pageTimeout, PAGE_TIMEOUT_MS);
    }

    /** Lays the bound ad out again. */
    public void ފ() {
        requestLayout();
        invalidate();
    }

    /** The ad shows: its impression. */
    public void ބ() {
        reportImpression(ވ.imp_trackers);
        renderer.onAdExposure();
    }

    private void onPageTimeout() {
        ނ.removeAllViews();
        renderer.onAdLoadFail(ErrorCode.FLATErrorCodeLoadResourceFailed);
    }

    private void onClick() {
        new AdClickHandler(getContext(), "0", "banner").handleClick(ވ, renderer::onAdClick, false);
        ImpressionTracker.reportClick(ވ);
    }
}
