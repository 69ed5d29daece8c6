/*
 * Passes an interactive ad's AdListener events to an optional InteractiveAdListener and drives an
 * InteractiveView plus a shared WebView cache. On load success it fills the view from
 * adResult.content, hides the close button for non-closable content, loads the icon with Glide and
 * logs the load. It then loads the content link, with {GAID} substituted, in a WebView reused per
 * request id. Exposure writes the content as JSON to the interactive cache path; a click clears
 * that path. adResult must be assigned before load success or exposure.
 */
package ads.ui.render;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.view.InteractiveView;
import com.google.gson.Gson;

import ads.sdk.core.model.AdResult;
import ads.sdk.core.support.AdUtils;
import app.interactive.cache.InteractiveCacheConfig;
import app.interactive.cache.InteractiveWebHelper;
import app.ad.view.InteractiveViewState;
import ad.sdk.core.AdTracker;
import ad.sdk.core.DeviceIdHelper;

public class InteractiveAdRenderer implements AdListener {


    public String slotId;
    public static boolean sharedFlag = false;
    public final Context context;
    public final InteractiveView interactiveView;
    /**
     * Gates the cache write in onAdExposure; as long as it stays false, every exposure call writes
     * the cache again.
     */
    public boolean exposureReported = false;

    public InteractiveAdRenderer(Context ctx, InteractiveView view)
    {
        this.interactiveView = view;
        this.context = ctx;
    }

    public InteractiveAdListener interactiveListener;
    public AdResult adResult;

    @Override
    public void onAdClick() {
        if (interactiveListener != null)
        {
            interactiveListener.onAdClick();
        }
        // The cache path is cleared after the listener call, so the listener runs before the
        // cached content is removed.
        AdUtils.clearCache(InteractiveCacheConfig.getInstance().cachePath);

    }

    @Override
    public void onAdClose() {
        if (interactiveListener != null)
        {
            interactiveListener.onAdClose();
        }
    }

    @Override
    public void onAdExposure() {
        if (interactiveListener != null)
        {
            interactiveListener.onAdExposure();
        }
        if (!exposureReported) {
            // A fresh Gson serializes adResult.content each time, and that JSON overwrites what
            // saveCache stores at the shared cache path.
            AdUtils.saveCache(InteractiveCacheConfig.getInstance().cachePath, new Gson().toJson(adResult.content));
        }
    }

    @Override
    public void onAdLoadFail(ErrorCode errorCode) {
        if (interactiveListener != null)
        {
            interactiveListener.onAdLoadFail(errorCode);
        }
    }


    @Override
    public void onAdLoadSuc() {
        if (interactiveListener != null)
        {
            interactiveListener.onAdLoadSuc();
        }
        AdContent content = adResult.content;
        interactiveView.content = content;
        // This only hides the button; closable content leaves its visibility as the layout set it.
        if (!content.isClosable())
        {
            interactiveView.closeButton.setVisibility(View.GONE);
        }
        // Skipped when there is no icon view or the view is detached. Glide is given the
        // application context, and content.icon must be non-null.
        if (interactiveView.iconView != null && !interactiveView.detached) {
            Glide.with(FlatAdSDK.appContext).load(content.icon.url).into(interactiveView.iconView);
        }

        // Track impression
        AdTracker.logImageLoadSuccess(interactiveView.getContext(), interactiveView.content, "interactive");
        InteractiveWebHelper interactiveWebHelper = InteractiveWebHelper.getInstance();
        Context viewContext = interactiveView.getContext();
        AdContent viewContent = interactiveView.content;
        InteractiveViewState viewState = new InteractiveViewState(interactiveView);
        // By this point the listener has already had onAdLoadSuc, so an exception here, such as a
        // null link, only leaves the page unloaded.
        try {
            // Reuse the cached web view for this request, or create and cache a new one
            WebView webView = interactiveWebHelper.webViewCache.get(viewContent.req_id);
            // A second load with the same req_id reuses the cached WebView without running
            // setupWebView again, but still calls loadUrl.
            if (webView == null) {
                webView = new WebView(viewContext);
                interactiveWebHelper.setupWebView(webView, viewContent, viewState);
                interactiveWebHelper.webViewCache.put(viewContent.req_id, webView);
            }
            // replace swaps every occurrence: a link ending "?id={GAID}" with getGaid returning
            // "abc" loads as "?id=abc".
            webView.loadUrl(viewContent.link.replace("{GAID}", DeviceIdHelper.getGaid(viewContext)));
        } catch (Exception e) {
            // Failures while loading the interactive page are ignored
        }


    }

}
