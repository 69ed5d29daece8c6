/*
 * Checks that the banner view turns one served ad into bound views, listener callbacks, an
 * impression request and a link launch, using a local ad server and a Robolectric activity. Each
 * test goes through load, which serves the given ad as the server's whole answer, attaches a new
 * BannerAdView to the activity with a listener that appends each callback to the shared events
 * list, starts the load and returns once a new exposure is recorded. The static case then checks
 * texts, cached bitmaps, the info badge, the impression tracker and a button tap. The HTML case
 * checks the hidden row, the page content and link handling, and that a page left alone until the
 * page timeout is removed with a load failure.
 */
package com.torrono.sdk.ui.view;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.R;
import com.torrono.sdk.callback.BannerAdListener;
import com.torrono.sdk.statics.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.sdk.core.AdImageLoader;
import app.ad.model.BitmapPair;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    /**
     * A new local server per test, stopped in tearDown; load sets its answer for the root path,
     * and the image and impression paths are served from it too.
     */
    private LocalAdServer server;
    private Activity activity;
    /**
     * Callback names in call order for the whole test, so a second load in one test appends after
     * the first load's entries rather than starting over.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialized against this activity's application before any view is built,
        // with the server's token.
        FlatAdSDK.initialize(activity.getApplication(), "app1", TOKEN, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private BannerAdView load(Map<String, Object> ad) throws InterruptedException {
        // The ad is wrapped as status 1 with data.ads holding a list of exactly this one ad.
        server.answer("/", new Gson().toJson(Map.of("status", 1, "data", Map.of("ads", List.of(ad)))));
        BannerAdView view = new BannerAdView(activity);
        activity.setContentView(view);
        view.setAdUnitId("unit-b");
        view.setAdListener(new BannerAdListener() {
            public void onAdLoadSuc() { events.add("loaded"); }
            public void onAdLoadFail(ErrorCode errorCode) { events.add("fail " + errorCode.name()); }
            public void onAdExposure() { events.add("exposure"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        });
        // Taking the size first makes the wait match only an exposure from this load: in the HTML
        // test the first load leaves loaded, exposure, click (size 3), so the second load waits
        // until an exposure sits at index 3 or later.
        int before = events.size();
        view.loadAd();
        // Returns only once exposure has been reported, so the callbacks up to exposure have
        // already run when the caller starts checking the view.
        waitFor(() -> events.lastIndexOf("exposure") >= before);
        return view;
    }

    @Test
    public void bindsTheAdsTextsImagesAndButtonAndATapOpensItsLink() throws Exception {
        // Both images come from the local server because the ad's image and icon URLs point at
        // these paths.
        server.servePng("/cover.png");
        server.servePng("/icon.png");
        BannerAdView view = load(Map.of("req_id", "b1", "ad_type", "banner", "show_type", "static", "title", "Space Run",
                "desc", "Run far", "ad_btn", "Install", "link", "https://shop.example/space",
                "image", List.of(Map.of("url", server.url("/cover.png"), "w", 320, "h", 180)),
                "icon", Map.of("url", server.url("/icon.png"), "w", 64, "h", 64), "imp_trackers", List.of(server.url("/imp"))));

        assertEquals("Space Run", view.titleView.getText().toString());
        assertEquals("Run far", view.descView.getText().toString());
        assertEquals("Install", view.buttonView.getText().toString());
        assertEquals(View.VISIBLE, view.buttonView.getVisibility());
        // The loader caches the ad's bitmaps under its req_id; assertSame requires the very
        // objects in the cache to be in the views, with the thumbnail in the icon and the full
        // image in the cover.
        BitmapPair pair = AdImageLoader.imageCache.get("b1");
        assertSame(pair.thumbnail, bitmapOf(view.iconView));
        assertSame(pair.image, bitmapOf(view.coverView));
        // The info badge inside frame must carry the same content object as the view and the ad
        // type given in the served ad.
        AdInfoView info = view.frame.findViewById(R.id.flat_ad_info);
        assertSame(view.content, info.content);
        assertEquals("banner", info.adType);
        // Exactly one request body must reach the impression tracker; the wait fails if it never
        // arrives.
        waitFor(() -> server.bodies("/imp").size() == 1);

        // The tap must start an activity whose data is the ad's link, and it must add only a click
        // after loaded and exposure, with no close.
        view.buttonView.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/space", opened.getDataString());
        assertEquals(List.of("loaded", "exposure", "click"), events);
    }

    private static Object bitmapOf(ImageView image) {
        // Throws if the image view holds no drawable or one that is not a BitmapDrawable, so a
        // missing or other kind of image fails the test.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void anHtmlBannerShowsItsPageALinkTappedInItIsTheClickAndAPageThatNeverLoadsFails() throws Exception {
        // Copied into a HashMap because Map.of is immutable and the second load needs a new req_id
        // put into the same ad.
        Map<String, Object> ad = new HashMap<>(Map.of("req_id", "b2", "ad_type", "banner", "show_type", "html",
                "html", "<a href='https://shop.example/go'>go</a>"));
        BannerAdView view = load(ad);
        // For the html show type the text and image row is hidden, and the page is the first child
        // of pageContainer.
        assertEquals(View.GONE, view.row.getVisibility());
        WebView page = (WebView) view.pageContainer.getChildAt(0);
        assertEquals(ad.get("html"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        // A true result means the web view does not follow the link itself; the next line shows
        // the click started an activity for it instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example/go"));
        assertEquals("https://shop.example/go", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // Running the clock through the whole page timeout after the page's link was followed adds
        // no failure: events still end with the click.
        ShadowLooper.idleMainLooper(BannerAdView.PAGE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(List.of("loaded", "exposure", "click"), events);

        // A second ad, identical but for req_id; this time nothing happens on the page before the
        // timeout, so the page is removed and a load-resource failure becomes the last event.
        ad.put("req_id", "b3");
        view = load(ad);
        ShadowLooper.idleMainLooper(BannerAdView.PAGE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(0, view.pageContainer.getChildCount());
        assertEquals("fail FLATErrorCodeLoadResourceFailed", events.get(events.size() - 1));
    }
}
