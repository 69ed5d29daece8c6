/*
 * Watches an ad page in a WebView, timing each load from page start to page finish and reporting
 * both through AdTracker. Navigation to any URL other than the ad's own HTML counts as a click. A
 * click notifies the listener, stops the banner timeout for banners, hands the URL to the shared
 * click handler and reports the click trackers. Returning true keeps the WebView from loading that
 * URL itself.
 */
package ad.sdk.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.AdClickListener;
import com.torrono.sdk.response.AdContent;

import ad.sdk.util.AdUtils;
import ad.sdk.core.AdTracker;
import ad.sdk.core.ImpressionTracker;

public class AdWebViewClient extends WebViewClient {
    public final AdContent adContent;
    public final PageFinishedListener pageListener;
    public final Context context;
    public final String adType;
    public final AdClickListener clickListener;
    public final Handler handler;
    public final Runnable timeoutRunnable;
    /**
     * Set in onPageStarted and read in onPageFinished to compute the load time.
     */
    public long startTime;

    public AdWebViewClient(
            AdContent adContent,
            Context context,
            String adType,
            AdClickListener clickListener,
            Handler handler,
            Runnable timeoutRunnable,
            PageFinishedListener pageListener
    ) {
        this.adContent = adContent;
        this.context = context;
        this.adType = adType;
        this.clickListener = clickListener;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
        this.pageListener = pageListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        long endTime = System.currentTimeMillis();
        String cost = String.valueOf(endTime - startTime);
        // Resolution and is_gif are passed as null because a web page has neither.
        AdTracker.logLoadSuccess(adContent, null, cost, context, null, adType);
        if (this.pageListener != null) {
            pageListener.onPageDone();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        startTime = System.currentTimeMillis();
        AdTracker.logLoadStart(adContent, context, adType);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The ad's own HTML loads normally, returning false so the WebView proceeds.
        if (!TextUtils.equals(adContent.html, url)) {
            if (clickListener != null) {
                clickListener.click();
            }
            // adType must be non-null here. Marking the banner clicked and removing the timeout
            // runnable keeps the pending timeout from running after a click.
            if (adType .equals("banner")) {
                adContent.clickAd = true;
                handler.removeCallbacks(timeoutRunnable);
            }
            AdUtils.handleClick(
                    FlatAdSDK.appContext,
                    url,
                    url,
                    adContent,
                    "0",
                    adType,
                    false,
                    false);
            ImpressionTracker.reportClick(adContent);
            return true;
        }
        return false;
    }

    /**
     * Called after each finished page load, once the load-success event has been logged.
     */
    public interface PageFinishedListener{
        void onPageDone();
    }
}
