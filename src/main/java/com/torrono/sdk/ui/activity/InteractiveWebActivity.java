package com.torrono.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrono.sdk.response.AdContent;

import app.interactive.cache.InteractiveWebHelper;

/**
 * An ad's page in the app; its intent holds "data", the AdContent. An interactive ad's page, loaded
 * before, is shown as it is and stays kept for the ad's next showing; else the ad's link loads.
 */
public class InteractiveWebActivity extends Activity {
    public WebView webView;
    private boolean kept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdContent content = (AdContent) getIntent().getSerializableExtra("data");
        // Pages are cached by the ad's request id; a missing "data" extra throws here.
        webView = InteractiveWebHelper.getInstance().webViewCache.get(content.req_id);
        // A cached view belongs to the cache, so onDestroy detaches it but must not destroy it.
        kept = webView != null;
        if (webView == null) {
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(content.link);
        } else if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // A view takes only one parent, so a cached view is detached from its old place first.
        setContentView(webView);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        if (!kept) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
