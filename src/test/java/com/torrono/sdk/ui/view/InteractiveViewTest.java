package com.torrono.sdk.ui.view;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.activity.InteractiveWebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.jsbridge.AdJsBridge;
import app.interactive.cache.InteractiveCacheConfig;
import app.interactive.cache.InteractiveWebHelper;

@RunWith(RobolectricTestRunner.class)
public class InteractiveViewTest {
    private LocalAdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlatAdSDK.initialize(activity.getApplication(), "app1", TOKEN, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** What InteractiveAdManager.show does: the view, at its size and place, in a layer over the activity. */
    private InteractiveView show(FrameLayout container) {
        InteractiveView view = new InteractiveView(activity);
        view.setAdUnitId("unit-i");
        view.setAdListener(new InteractiveAdListener() {
            public void onAdLoadSuc() { events.add("loaded"); }
            public void onAdLoadFail(ErrorCode errorCode) { events.add("fail " + errorCode.name()); }
            public void onAdExposure() { events.add("exposure"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        });
        view.setX(30);
        view.setY(40);
        container.addView(view, new FrameLayout.LayoutParams(120, 120));
        view.loadAd();
        return view;
    }

    @Test
    public void showsTheIconOnceItsPageLoadedKeepsTheShownAdAndOpensThePageOnATap() throws Exception {
        server.answer("/", new Gson().toJson(Map.of("status", 1, "data", Map.of("ads", List.of(Map.of(
                "req_id", "i1", "ad_type", "interactive", "link", server.url("/game?gaid={GAID}"),
                "icon", Map.of("url", server.url("/icon.png"), "w", 64, "h", 64),
                "imp_trackers", List.of(server.url("/imp")), "click_trackers", List.of(server.url("/click"))))))));
        server.servePng("/icon.png");
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        InteractiveView view = show(container);
        waitFor(() -> events.contains("loaded"));

        WebView page = InteractiveWebHelper.getInstance().webViewCache.get("i1");
        assertEquals(server.url("/game?gaid="), shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("sdk_browser") instanceof AdJsBridge);
        assertEquals(View.INVISIBLE, view.contentView.getVisibility());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, server.url("/game"), null);
        client.onPageFinished(page, server.url("/game"));
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        assertEquals(List.of("loaded", "exposure"), events);
        waitFor(() -> server.bodies("/imp").size() == 1);
        File kept = new File(InteractiveCacheConfig.getInstance().cachePath);
        assertTrue(kept.exists());

        // closed, then shown again: the kept ad comes back without a request, its page already loaded
        view.ބ.performClick();
        assertNull(view.getParent());
        view = show(container);
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        assertEquals(List.of("loaded", "exposure", "close", "loaded", "exposure"), events);
        assertEquals(1, server.bodies("/").size());

        // a tap opens the loaded page in the SDK's web screen and forgets the kept ad
        view.ރ.performClick();
        assertEquals("click", events.get(events.size() - 1));
        assertFalse(kept.exists());
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(InteractiveWebActivity.class.getName(), opened.getComponent().getClassName());
        InteractiveWebActivity web = Robolectric.buildActivity(InteractiveWebActivity.class, opened).setup().get();
        assertSame(page, web.webView);
        waitFor(() -> server.bodies("/click").size() == 1);
        waitFor(() -> logsWith("act=suc") && logsWith("action=ad_webview_load"));
    }

    @Test
    public void aFailedLoadReachesTheListenerAndShowsNothing() throws Exception {
        server.answer("/", "{\"status\":1,\"data\":{\"ads\":[]}}");
        FrameLayout container = new FrameLayout(activity);
        InteractiveView view = show(container);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("fail FLATErrorCodeNoAdData"), events);
        assertEquals(View.INVISIBLE, view.contentView.getVisibility());
    }

    private boolean logsWith(String part) {
        try {
            return server.logs().stream().anyMatch(l -> l.contains(part));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
