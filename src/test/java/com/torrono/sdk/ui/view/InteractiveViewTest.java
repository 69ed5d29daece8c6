/*
 * Checks two things about the interactive ad: a load that gets no ad ends in one failure callback
 * and an invisible content view, and the ad page's web settings refuse mixed content. show builds
 * an InteractiveView whose listener appends each callback to events, places it at 30,40 with a 120
 * by 120 size in the given container, and starts the load. The failure test waits for the first
 * callback and then requires it to be the only one. The settings test needs no server at all: it
 * runs InteractiveWebHelper on a bare WebView.
 */
package com.torrono.sdk.ui.view;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.interactive.cache.InteractiveWebHelper;

@RunWith(RobolectricTestRunner.class)
public class InteractiveViewTest {
    private LocalAdServer server;
    private Activity activity;
    /**
     * Callback names in call order; the failure test expects exactly one entry.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK must be initialized with the activity's application before the view is made, as
        // in the banner tests.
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
        // The container is never attached to the activity, so the load is checked without the view
        // being laid out on screen.
        container.addView(view, new FrameLayout.LayoutParams(120, 120));
        view.loadAd();
        return view;
    }

    @Test
    public void aFailedLoadReachesTheListenerAndShowsNothing() throws Exception {
        // Status 1 with an empty ads list is reported as no ad data, not as a server error.
        server.answer("/", "{\"status\":1,\"data\":{\"ads\":[]}}");
        FrameLayout container = new FrameLayout(activity);
        InteractiveView view = show(container);
        // Returns on the first callback; the next assertion then proves no load success or
        // exposure came with the failure.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("fail FLATErrorCodeNoAdData"), events);
        // INVISIBLE rather than GONE: the content view is not shown but still keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, view.contentView.getVisibility());
    }

    @Test
    public void theAdPageTakesNoPlainHttpContent() {
        WebView page = new WebView(activity);
        // An empty AdContent and a null third argument are enough for setupWebView to apply its
        // settings.
        InteractiveWebHelper.getInstance().setupWebView(page, new AdContent(), null);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }
}
