/*
 * Exercises the ad SDK's load path against a LocalAdServer that each test builds anew, with the
 * SDK initialized for app "app1" before every test. The native test serves a JSON answer that
 * wraps a VAST document and two PNGs, then checks the parsed fields, the load request's
 * parameters, the image cache entry and how the ad binds its views. Other tests cover a video
 * native ad with no video object, the rewarded bid, win notice, load and show sequence, and the
 * ErrorCode each kind of failed load reports. Listener results go into an AtomicReference or
 * synchronized lists, which the test thread polls through waitFor.
 */
package ads.init.params;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.builder.InterstitialAd;
import com.torrono.sdk.builder.NativeAd;
import com.torrono.sdk.builder.RewardedAd;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.callback.NativeAdListener;
import com.torrono.sdk.response.Ad;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.activity.RewardedActivity;
import com.torrono.sdk.ui.view.MediaView;
import com.torrono.sdk.ui.view.NativeAdLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.AdImageLoader;
import app.ad.model.BitmapPair;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Created in setUp and shut down in tearDown, so no answers or recorded bodies carry over from
     * one test to the next.
     */
    private LocalAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        // The request check in the native test looks for appid=app1, the id passed here.
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps one ad map in the envelope the loaders read: status 1 and data.ads holding a
     * one-element list. For example, an ad of {"req_id":"r1"} gives
     * {"status":1,"data":{"ads":[{"req_id":"r1"}]}}, with key order following Map.of iteration.
     */
    private String adAnswer(Map<String, Object> ad) {
        return new Gson().toJson(Map.of("status", 1, "data", Map.of("ads", List.of(ad))));
    }

    /**
     * Encodes a real 8x8 ARGB bitmap as PNG at quality 100, so image preloading gets bytes that
     * decode to a Bitmap.
     */
    private void servePng(String path) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Uses answers.put with a raw MockResponse rather than answer(path, String), because the
        // body is binary.
        server.answers.put(path, new MockResponse().setBody(new Buffer().write(png.toByteArray())));
    }

    @Test
    public void nativeAdIsReadFromItsVastWithImagesPreloadedAndBindsItsViews() throws Exception {
        servePng("/cover.png");
        servePng("/icon.png");
        // Carries both the text fields and every URL the content parser must pull out. Of the two
        // Tracking events, only firstQuartile is expected in video.imp2_trackers. The Duration
        // string is expected unchanged in content.duration, and the test expects isLandscape for
        // the 1280x720 media file.
        String vast = "<VAST><Ad><InLine><AdTitle>Space Run</AdTitle><Description>Run far</Description>"
                + "<Impression>" + server.url("/imp") + "</Impression>"
                + "<ImageUrl>" + server.url("/cover.png") + "</ImageUrl><ImageWidth>320</ImageWidth><ImageHeight>180</ImageHeight>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><TrackingEvents>"
                + "<Tracking event=\"start\">" + server.url("/t/start") + "</Tracking>"
                + "<Tracking event=\"firstQuartile\">" + server.url("/t/q1") + "</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>https://shop.example/app</ClickThrough>"
                + "<ClickTracking>" + server.url("/click") + "</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile width=\"1280\" height=\"720\">" + server.url("/v.mp4") + "</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        // ad_btn and app_icon come from the JSON rather than the VAST. req_id "r1" is the key the
        // image cache is checked under later.
        server.answer("/", adAnswer(Map.of("req_id", "r1", "ad_type", "native", "show_type", "static",
                "ad_btn", "Install", "app_icon", server.url("/icon.png"), "vast", vast)));

        NativeAd nativeAd = new NativeAd(app, "unit-native");
        AtomicReference<Ad> loaded = new AtomicReference<>();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoadSuc(Ad ad) {
                loaded.set(ad);
            }

            @Override
            public void onAdLoadFail(ErrorCode errorCode) {
            }
        });
        // loadAd returns before the listener runs, so the assertions wait for loaded to be set.
        nativeAd.loadAd();
        waitFor(() -> loaded.get() != null);

        assertEquals("Space Run", loaded.get().title);
        assertEquals("Run far", loaded.get().desc);
        assertEquals("Install", loaded.get().adBtn);
        // The first body recorded for "/" is the load request; it must carry the unit id, the app
        // id and video_support=1.
        String request = server.bodies("/").get(0);
        assertTrue(request, request.contains("unitid=unit-native") && request.contains("video_support=1") && request.contains("appid=app1"));
        assertEquals(server.url("/v.mp4"), nativeAd.content.video.url);
        assertTrue(nativeAd.content.proxyUrl, nativeAd.content.proxyUrl.startsWith("http://127.0.0.1:" + FlatAdSDK.getProxy().port + "/http"));
        assertTrue(nativeAd.content.isLandscape);
        assertEquals("00:00:15", nativeAd.content.duration);
        assertEquals("https://shop.example/app", nativeAd.content.link);
        assertEquals(List.of(server.url("/click")), nativeAd.content.click_trackers);
        assertEquals(List.of(server.url("/imp")), nativeAd.content.imp_trackers);
        assertEquals(List.of(server.url("/t/q1")), nativeAd.content.video.imp2_trackers);
        // The cache is keyed by req_id and must already hold both bitmaps once onAdLoadSuc has
        // fired.
        BitmapPair pair = AdImageLoader.imageCache.get("r1");
        assertNotNull(pair.image);
        assertNotNull(pair.thumbnail);
        // the SDK reported the request (pull) and the image loads to the log server
        waitFor(() -> logsWith("action=ad_sdk_pull") >= 2 && logsWith("action=ad_sdk_load") >= 1);

        NativeAdLayout layout = new NativeAdLayout(app);
        ImageView thumbnail = new ImageView(app);
        MediaView media = new MediaView(app);
        // An empty list of clickable views is passed. assertSame then proves that the views show
        // the cached Bitmap instances rather than fresh decodes.
        nativeAd.registerViewForInteraction(layout, media, thumbnail, new ArrayList<>());
        assertSame(pair.thumbnail, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        // For this static ad, the MediaView's first child is expected to be an ImageView holding
        // the cover image.
        assertSame(pair.image, ((BitmapDrawable) ((ImageView) media.getChildAt(0)).getDrawable()).getBitmap());
    }

    @Test
    public void aVideoNativeAdWithoutItsVideoBindsItsViews() {
        // Sets the content straight from JSON, with show_type video and a null video, and makes no
        // server call. Registering views must not fail, and the layout must receive the very same
        // content object.
        NativeAd nativeAd = new NativeAd(app, "unit-native");
        nativeAd.content = new Gson().fromJson("{\"req_id\":\"r4\",\"ad_type\":\"native\",\"show_type\":\"video\",\"video\":null}", AdContent.class);
        NativeAdLayout layout = new NativeAdLayout(app);
        nativeAd.registerViewForInteraction(layout, new MediaView(app), new ImageView(app), new ArrayList<>());
        assertSame(nativeAd.content, layout.content);
    }

    /**
     * Counts the server's log lines containing part. The checked exception from logs() is rethrown
     * as an unchecked AssertionError, so the lambda conditions passed to waitFor need not handle
     * it.
     */
    private long logsWith(String part) {
        try {
            return server.logs().stream().filter(l -> l.contains(part)).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rewardedAdBidsSendsItsWinNoticeLoadsFromTheBidAndShowsItsScreen() throws Exception {
        // bid_price 1.5 is expected back unchanged in the bidding callback, as "bid true 1.5".
        // win_nurl points at /win so the win notice can be counted.
        server.answer("/", adAnswer(Map.of("req_id", "r2", "ad_type", "rewarded", "bid_price", 1.5,
                "win_nurl", server.url("/win"), "html", "<p>play</p>")));
        RewardedAd ad = new RewardedAd(app, "unit-rewarded");
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setAdListener(new Recorder(events));
        // Set before bidding, so "level=3" appears in the bid request body.
        ad.setRequestParams(Map.of("level", "3"));
        ad.bidding((ok, price) -> events.add("bid " + ok + " " + price));
        waitFor(() -> events.contains("bid true 1.5"));
        assertTrue(server.bodies("/").get(0).contains("level=3"));

        // winBidding must hit win_nurl exactly once. No waitFor follows loadAd, so "loaded" is
        // expected to be recorded before loadAd returns.
        ad.winBidding();
        waitFor(() -> server.bodies("/win").size() == 1);
        ad.loadAd();
        assertEquals(List.of("bid true 1.5", "loaded"), events);

        // shadowOf(app) records the started intent instead of launching it. The intent carries the
        // unit id and the ad content as JSON extras.
        ad.show();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("unit-rewarded", shown.getStringExtra("UNIT_ID"));
        assertTrue(shown.getStringExtra("AD_CONTENT").contains("\"req_id\":\"r2\""));
    }

    @Test
    public void failedLoadsReachTheListenerWithTheirErrorCode() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        server.answers.put("/", new MockResponse().setResponseCode(500));
        load("unit-a", events);
        server.answer("/", "{\"status\":40101}");
        load("unit-b", events);
        server.answer("/", "{\"status\":1,\"data\":{\"ads\":[]}}");
        load("unit-c", events);
        load("", events);
        // The network is removed last, because it stays removed for the rest of the test and would
        // change the earlier results.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        load("unit-d", events);
        assertEquals(List.of("fail FLATErrorCodeServerDataError", "fail FLATErrorCodeAdNotExist", "fail FLATErrorCodeNoAdData",
                "fail FLATErrorCodeNoUnitId", "fail FLATErrorCodeNoNetwork"), events);
    }

    /**
     * Snapshots the event count first, then waits until this ad's listener has added at least one
     * event.
     */
    private void load(String unitId, List<String> events) throws InterruptedException {
        int before = events.size();
        InterstitialAd ad = new InterstitialAd(app, unitId);
        ad.setAdListener(new Recorder(events));
        ad.loadAd();
        waitFor(() -> events.size() > before);
    }

    /**
     * Records only load results as strings; exposure, click and close are ignored.
     */
    static class Recorder implements AdListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoadSuc() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFail(ErrorCode errorCode) {
            // Uses the enum constant's name, giving for example "fail FLATErrorCodeNoNetwork".
            events.add("fail " + errorCode.name());
        }

        @Override
        public void onAdExposure() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }
    }
}
