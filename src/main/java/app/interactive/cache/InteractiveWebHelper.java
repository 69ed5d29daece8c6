package app.interactive.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.view.InteractiveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.core.AdTracker;
import ad.sdk.util.AdUtils;
import app.ad.jsbridge.AdJsBridge;
import app.ad.jsbridge.listener.BridgeListener;
import app.ad.view.InteractiveViewState;
import app.download.manager.listener.DownloadListener;

/**
 * Shared helper that prepares a WebView for interactive ads. setupWebView enables JavaScript and
 * DOM storage and exposes an AdJsBridge to page scripts. It sends downloads to that bridge and
 * installs a WebViewClient. That client records page start, finish and failure on the
 * InteractiveViewState passed in as bridgeListener, handling each event once, and hands link
 * clicks to AdUtils.handleUrl. Each state object is owned by one view, and its flags keep repeated
 * callbacks, such as those from redirects, from being handled again.
 */
public class InteractiveWebHelper {
    public volatile static InteractiveWebHelper instance;

    public Map<String, WebView> webViewCache = new HashMap<>();

    public List<DownloadListener> downloadListeners = new ArrayList<>();

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static InteractiveWebHelper getInstance() {
        if (instance == null) {
            synchronized (InteractiveWebHelper.class) {
                if (instance == null) {
                    instance = new InteractiveWebHelper();
                }
            }
        }
        return instance;
    }

    /**
     * bridgeListener must be an InteractiveViewState, since every callback below casts it. Call
     * this before loading content so the bridge and client are in place for the first page.
     */
    public final void setupWebView(WebView webView, AdContent mAdContent,BridgeListener bridgeListener) {
        final AdJsBridge bridge = new AdJsBridge(mAdContent,webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge under the global name sdk_browser.
        webView.addJavascriptInterface(bridge, "sdk_browser");
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Every WebView download becomes a bridge task with the URL and a file name from
        // AdUtils.getFileName; the other arguments are left empty or zero.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                bridge.addTask("", url, AdUtils.getFileName(url), "", 0, "", ""));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                InteractiveViewState state = (InteractiveViewState) bridgeListener;
                // pageFinished guards against repeated onPageFinished calls, so the content is
                // shown and onContentLoaded fires only once per state.
                if (!state.pageFinished) {
                    InteractiveView interactiveView = state.interactiveView;
                    AdContent content = interactiveView.content;
                    Context context = interactiveView.getContext();
                    // The elapsed time is measured from the loadStartTime stored in onPageStarted:
                    // a start at 1000 and a finish at 1350 give "350".
                    String loadTime = String.valueOf(System.currentTimeMillis() - state.loadStartTime);
                    HashMap<String, Object> params = new HashMap<>();
                    AdTracker.putAdIds(params, content);
                    AdTracker.putAdParams(params, content, context);
                    params.put("act", "suc");
                    params.put("page_tm", loadTime);
                    params.put("website_id", content.websiteId);
                    params.put("action", "ad_webview_load");
                    AdTracker.putDeviceInfo(params, context);
                    // The content view is made visible before the view is told its content loaded,
                    // and the flag is set last.
                    state.interactiveView.contentView.setVisibility(View.VISIBLE);
                    state.interactiveView.onContentLoaded();
                    state.pageFinished = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                InteractiveViewState state = (InteractiveViewState) bridgeListener;
                // Only the first start records loadStartTime, so later starts from redirects don't
                // shorten the measured page time.
                if (!state.pageStarted) {
                    state.loadStartTime = System.currentTimeMillis();
                    InteractiveView interactiveView = state.interactiveView;
                    AdContent content = interactiveView.content;
                    Context context = interactiveView.getContext();
                    HashMap<String, Object> params = new HashMap<>();
                    AdTracker.putAdIds(params, content);
                    AdTracker.putAdParams(params, content, context);
                    params.put("act", "start");
                    params.put("website_id", content.websiteId);
                    params.put("action", "ad_webview_load");
                    AdTracker.putDeviceInfo(params, context);
                    state.pageStarted = true;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                InteractiveViewState state = (InteractiveViewState) bridgeListener;
                // pageFailed limits failure handling to the first error reported for this state.
                if (!state.pageFailed) {
                    InteractiveView interactiveView = state.interactiveView;
                    AdContent content = interactiveView.content;
                    Context context = interactiveView.getContext();
                    HashMap<String, Object> params = new HashMap<>();
                    AdTracker.putAdIds(params, content);
                    AdTracker.putAdParams(params, content, context);
                    params.put("errmsg", description);
                    params.put("website_id", content.websiteId);
                    params.put("action", "ad_webview_load");
                    params.put("act", "fail");
                    AdTracker.putDeviceInfo(params, context);
                    state.pageFailed = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When handleUrl reports the URL handled, returning true stops the WebView from
                // loading it itself; otherwise the default behaviour applies.
                if (!AdUtils.handleUrl(view.getContext(),url,"",mAdContent,"0","interactive",true,false)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }


}
