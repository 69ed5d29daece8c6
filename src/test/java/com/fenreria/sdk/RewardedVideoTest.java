/*
 * Drives RewardedVideoAd against the local server and records each listener callback as a string
 * in events, so a test can check the whole callback order. One test loads an ad whose video gets
 * cached, shows it, and steps the show screen's clock through the mid-play popup, countdown and
 * close dialog. Another feeds the order endpoint five bad answers in turn and checks each failure
 * code. The rest cover showing without a video, a load left unanswered until it times out, an
 * SspAdvert's Parcel round trip and the AdLink analytic default.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.bean.asset.AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideoAdObject;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.rewardedvideo.RewardedVideoAd;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;
import com.fenreria.sdk.rewardedvideo.RewardedVideoListener;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RewardedVideoTest extends FenreRiaTestBase {
    /**
     * Filled by the listener below; tests compare its toString, such as [loaded, showed], with the
     * expected sequence.
     */
    private final List<String> events = new ArrayList<>();

    private final RewardedVideoListener listener = new RewardedVideoListener() {
        public void onRewardedAdLoadSuccess(FenreriaAd ad) { events.add("loaded"); }
        public void onRewardedAdLoadFailure(FenreriaAd ad, AdError error) { events.add("failed " + error.code); }
        public void onRewardedAdShowed(FenreriaAd ad) { events.add("showed"); }
        public void onRewardedAdShowError(FenreriaAd ad, AdError error) { events.add("show error " + error.code); }
        public void onRewardedAdCompleted(FenreriaAd ad) { events.add("completed"); }
        // The closed entry carries the unit id, so a test can tell which ad closed.
        public void onRewardedAdClosed(FenreriaAd ad) { events.add("closed " + ad.getUnitId()); }
        public void onRewardedAdClick(FenreriaAd ad) { events.add("click"); }
    };

    /**
     * Builds an ssp order answer whose asset 6 holds the video url and asset 22 an interval of 3,
     * with trackers and landing link on the local server; it still uses single quotes and goes
     * through json.
     */
    private String advert(String video) {
        return ("{'code':0,'type':'ssp','styleid':'rewardedvideo1','sid':'s-1',"
                + "'imptrackers':[{'urls':['" + url("/imp") + "']}],'clicktrackers':['" + url("/click") + "'],"
                + "'admnative':{'link':{'url':'" + url("/landing") + "'},'assets':[{'id':1,'data':{'text':'Title'}},"
                + "{'id':6,'data':{'url':'" + url(video) + "'}},{'id':22,'data':{'interval':3}}]}}");
    }

    @Test
    public void loadedVideoPlaysWithPopupCountdownAndCloseDialogAndReportsEachStep() {
        startSdk();
        answer("/api/ig/sdk/order", json(advert("/v.mp4")));
        answer("/v.mp4", new MockResponse().setBody("video"));
        answer("/imp", new MockResponse());
        answer("/click", new MockResponse());
        RewardedVideoAd ad = RewardedVideoAd.getInstance("unit-1");
        ad.setRewardedVideoListener(listener);
        ad.loadAd();
        waitFor(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        assertTrue(ad.isReady());
        // The video was cached during load, so its file can be found; registering 6000 ms media
        // info for that path lets ShadowMediaPlayer prepare it.
        File video = URLDiskCache.getInstance(app).loadCacheFile(url("/v.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(6000, 0));

        ad.show();
        // show starts the screen through an intent, and the test builds the activity itself from
        // that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SspRewardVideoShowActivity> controller =
                Robolectric.buildActivity(SspRewardVideoShowActivity.class, intent).setup();
        SspRewardVideoShowActivity screen = controller.get();
        ShadowLooper.idleMainLooper();
        waitFor(() -> hits("/imp") == 1);
        // The close button stays hidden while the video plays.
        assertEquals(View.GONE, screen.closeButton.getVisibility());

        // At 2.5 s into the 6 s video the popup is expected; its down button counts as a click and
        // hits /click.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(screen.midPopShown);
        screen.popupWindow.getContentView().findViewById(com.fenreria.sdk.R.id.down_btn).performClick();
        waitFor(() -> hits("/click") == 1);
        assertEquals(View.VISIBLE, screen.countdownText.getVisibility());
        // One more second puts the clock at 3.5 s, when the close button must be visible.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        // Three more seconds take the clock to 6.5 s, past the 6000 ms length, so playback
        // completes.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);

        screen.closeButton.performClick();
        // The close dialog's content layout is searched, and its last child is clicked; the screen
        // must then be finishing.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) screen.dialog.findViewById(android.R.id.content)).getChildAt(0);
        dialog.getChildAt(dialog.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Click comes before completed because the popup tap happened mid-play.
        assertEquals("[loaded, showed, click, completed, closed unit-1]", events.toString());
        assertTrue(!ad.hasRewardedVideo());
        // Stats are written on another thread, so the test waits for exactly one non-empty file
        // ending in store.txt under files/Stats.
        waitFor(() -> {
            File[] stats = new File(app.getFilesDir(), "Stats").listFiles((dir, name) -> name.endsWith("store.txt"));
            return stats != null && stats.length == 1 && stats[0].length() > 0;
        });
    }

    @Test
    public void orderFailuresReachTheListenerWithTheirCodes() {
        startSdk();
        // Gives one answer per load, in turn: error code 7, HTTP 500, a body that isn't JSON, an
        // ssp advert with no assets, and an advert whose video path has no answer and so gets 404.
        answer("/api/ig/sdk/order", json("{'code':7,'msg':'no ad'}"), new MockResponse().setResponseCode(500),
                json("not json"), json("{'code':0,'type':'ssp','styleid':'rewardedvideo1'}"), json(advert("/missing.mp4")));
        RewardedVideoAd ad = RewardedVideoAd.getInstance("unit-2");
        ad.setRewardedVideoListener(listener);
        for (int i = 1; i <= 5; i++) {
            ad.loadAd();
            int count = i;
            // count is a final copy of i for the lambda; each load must add exactly one event
            // before the next one starts.
            waitFor(() -> events.size() == count);
        }
        // The server's code 7 passes through, 500 maps to 5005, bad JSON and the asset-less advert
        // both map to 5003, and the failed video download maps to 5008.
        assertEquals("[failed 7, failed 5005, failed 5003, failed 5003, failed 5008]", events.toString());
        ad.show();
        // No ad loaded, so show reports 5003 as the sixth event.
        assertEquals("show error 5003", events.get(5));
    }

    @Test
    public void showingAnAdWithoutItsVideoReportsAnError() {
        startSdk();
        SspAdvert advert = new SspAdvert();
        advert.setAdObject(new RewardedVideoAdObject());
        // Puts an advert with an empty RewardedVideoAdObject straight into the cache manager and
        // the ad, skipping load, so show finds no video.
        RewardedVideoCacheManager.getInstance().advData = advert;
        RewardedVideoAd ad = RewardedVideoAd.getInstance("unit-3");
        ad.setRewardedVideoListener(listener);
        ad.advert = advert;
        ad.show();
        assertEquals("[show error 5003]", events.toString());
    }

    @Test
    public void anUnansweredLoadTimesOutOnTheMainThread() {
        // Without startSdk or answers the load can't finish; idling the looper by 120 s fires the
        // timeout, reported as 5000.
        RewardedVideoAd ad = RewardedVideoAd.getInstance("unit-4");
        ad.setRewardedVideoListener(listener);
        ad.loadAd();
        ShadowLooper.idleMainLooper(120, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[failed 5000]", events.toString());
    }

    @Test
    public void anAdvertKeepsItsClickIdSourceBillTypeAndAppThroughAParcel() {
        SspAdvert advert = new SspAdvert();
        advert.setClickId("c-1");
        advert.setSource("src");
        advert.setBillType("cpm");
        advert.setAppExt(new Gson().fromJson("{\"bundle\":\"com.ad\"}", AdvertData.AppExt.class));
        Parcel parcel = Parcel.obtain();
        advert.writeToParcel(parcel, 0);
        // Rewinds to position 0 before reading, because createFromParcel reads from the current
        // position.
        parcel.setDataPosition(0);
        SspAdvert read = SspAdvert.CREATOR.createFromParcel(parcel);
        assertEquals("c-1 src cpm com.ad", read.getClickId() + " " + read.getSource() + " "
                + read.getBillType() + " " + read.getAppExt().getBundle());
    }

    @Test
    public void anAdLinkWithoutTheAnalyticKeyIsAnalytic() {
        // JSON with no analytic key still gives isAnalytic true.
        assertTrue(new Gson().fromJson("{\"url\":\"u\"}", AdObject.AdLink.class).isAnalytic());
    }
}
