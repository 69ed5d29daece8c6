/*
 * Runs the rewarded and interstitial video screens under Robolectric. ShadowMediaPlayer supplies a
 * 4000 ms video, and LocalAdServer collects tracker hits and logs. Each screen starts from an
 * intent with UNIT_ID and AD_CONTENT extras, after a listener has been set on a new ad object for
 * the same unit id. Playback moves forward as the tests advance the main looper, and listener
 * events are appended in order to one list. Two tests use VideoPlayerView alone to check what a
 * surface resize does after the video ends and while the player is suspended.
 */
package app.ad.view;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.R;
import com.torrono.sdk.builder.InterstitialAd;
import com.torrono.sdk.builder.RewardedAd;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.callback.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.activity.InterstitialAdActivity;
import com.torrono.sdk.ui.activity.RewardedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RewardViewTest {
    private LocalAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain list, appended to by the inner Recorder and cleared between the two screens in one
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The intent RewardedAd.show / InterstitialAd.show starts, for a 4 s video. */
    private Intent intentFor(Class<?> screen, String unitId) {
        // Builds the content that show would serialize. It has one impression tracker, one imp2
        // tracker hit during play and one impf tracker hit at the end.
        AdContent ad = new AdContent();
        ad.req_id = "v1";
        ad.ad_type = "rewarded";
        ad.imp_trackers = List.of(server.url("/imp"));
        // The video fields are set directly, so a new AdContent is expected to already hold a
        // video object.
        ad.video.url = server.url("/v.mp4");
        ad.video.imp2_trackers = List.of(server.url("/q1"));
        ad.video.impf_trackers = List.of(server.url("/end"));
        // Registers a duration of 4000 ms and a preparation delay of 0 for the exact data source
        // the screen will open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(ad.video.url), null), new ShadowMediaPlayer.MediaInfo(4000, 0));
        return new Intent(app, screen).putExtra("UNIT_ID", unitId).putExtra("AD_CONTENT", new Gson().toJson(ad));
    }

    /**
     * Calls surfaceCreated on every callback registered on the view's fake holder, as a real
     * surface appearing would.
     */
    private static void surfaceCreated(VideoPlayerView player) {
        SurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
    }

    @Test
    public void playsTheVideoAsksBeforeLeavingEarlyAndRewardsAtItsEnd() throws Exception {
        // The screen reports to this Recorder only through the matching unit id "unit-r".
        new RewardedAd(app, "unit-r").setAdListener(new Recorder());
        RewardedActivity activity = Robolectric.buildActivity(RewardedActivity.class, intentFor(RewardedActivity.class, "unit-r")).setup().get();
        RewardView view = activity.rewardView;
        surfaceCreated(view.player);
        // 1500 ms passes the first quartile of the 4 s video, at 1000 ms. So both the impression
        // tracker and the q1 tracker are expected, while exposure is the only event so far.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(view.player.mediaPlayer.isPlaying());
        assertEquals(List.of("exposure"), events);
        waitFor(() -> server.bodies("/imp").size() == 1 && server.bodies("/q1").size() == 1);

        // leaving early asks; "Resume" only dismisses
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        clickInDialog(activity, R.id.flat_resume);
        assertFalse(activity.isFinishing());
        assertTrue(view.player.mediaPlayer.isPlaying());

        // at the end the reward comes with the end tracker's answer, and closing no longer asks
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // 1500 ms plus 3000 ms takes playback past the 4000 ms end. The reward depends on a server
        // answer, so it is waited for.
        waitFor(() -> events.contains("reward"));
        // After the end, the close button finishes the screen directly, with no dialog.
        view.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("exposure", "reward", "close"), events);
    }

    @Test
    public void closingEarlyThroughTheDialogClosesTheAdAndAnInterstitialClosesWithoutAsking() throws Exception {
        new RewardedAd(app, "unit-r").setAdListener(new Recorder());
        RewardedActivity activity = Robolectric.buildActivity(RewardedActivity.class, intentFor(RewardedActivity.class, "unit-r")).setup().get();
        // Closing during play opens the dialog instead of finishing; flat_sure confirms and
        // closes.
        activity.rewardView.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        clickInDialog(activity, R.id.flat_sure);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("exposure", "close"), events);
        // The close is also expected in the server's logs.
        waitFor(() -> logged("act=close"));

        events.clear();
        // A new listener is set for the interstitial's unit before its screen is built.
        new InterstitialAd(app, "unit-v").setAdListener(new Recorder());
        // The variable keeps its RewardedActivity type, so InterstitialAdActivity must be a
        // subtype of it.
        activity = Robolectric.buildActivity(InterstitialAdActivity.class, intentFor(InterstitialAdActivity.class, "unit-v")).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("exposure", "close"), events);
    }

    /** A player on a 4 s video, its surface there and its player preparing. */
    private VideoPlayerView player() {
        // Built with null attributes, and the media info is registered before setVideoURI so the
        // shadow player knows the duration.
        VideoPlayerView player = new VideoPlayerView(app, null);
        Uri video = Uri.parse(server.url("/v.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video, null), new ShadowMediaPlayer.MediaInfo(4000, 0));
        player.setVideoURI(video);
        surfaceCreated(player);
        return player;
    }

    private static void surfaceChanged(VideoPlayerView player) {
        // Reports a 640x360 size with a null holder, since the player's handling is expected not
        // to need it.
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) callback.surfaceChanged(null, 0, 640, 360);
    }

    @Test
    public void aSurfaceResizedAfterTheVideoEndedDoesNotPlayItAgain() {
        VideoPlayerView player = player();
        player.start();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // 5000 ms passes the 4000 ms end; 5 is the state the player is expected to hold then.
        assertEquals(5, player.playState);
        surfaceChanged(player);
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void aSuspendedPlayerWithoutANetworkListenerPausesOnAResize() {
        VideoPlayerView player = player();
        player.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // setSuspended is static and takes the player. No network listener was ever set on this
        // player.
        VideoPlayerView.setSuspended(player, true);
        surfaceChanged(player);
        assertFalse(player.mediaPlayer.isPlaying());
    }

    private boolean logged(String part) {
        try {
            return server.logs().stream().anyMatch(l -> l.contains(part));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds the dialog fragment by its "flat_dialog" tag and clicks the given button. It then
     * idles the looper so the dismissal and its effects run before the caller's checks.
     */
    private static void clickInDialog(RewardedActivity activity, int id) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("flat_dialog");
        View button = dialog.requireView().findViewById(id);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * An inner class, so it can write to the test's events list. It implements both listener
     * interfaces, so rewards are recorded too.
     */
    class Recorder implements AdListener, RewardedAdListener {
        public void onAdLoadSuc() { events.add("loaded"); }
        public void onAdLoadFail(ErrorCode errorCode) { events.add("fail"); }
        public void onAdExposure() { events.add("exposure"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onUserEarnedReward() { events.add("reward"); }
    }
}
