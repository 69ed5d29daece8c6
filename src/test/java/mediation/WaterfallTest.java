package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppLovinAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adnetwork.NetworkRewardedVideoAd;
import icon.OkSpinIconAd;

/** The rewarded waterfalls' last resort and the show limits of their ads and of the icon ads. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /**
     * Holds each message as "method message", in order; the first test compares the whole list as
     * a string, so spacing and order both matter.
     */
    private final List<String> game = new ArrayList<>();
    private Application app;
    private Activity activity;
    private MaxRewardedAd video;
    private String unit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sender is process-wide, which is why tearDown sets it back to null.
        callback.GameCallback.getInstance().setSender((method, message) -> game.add(method + " " + message));
        unit = "w" + System.nanoTime();
        // Registers the rewarded unit under the same "reward-" string that video is fetched with
        // below.
        AppLovinAdapter.initialize(app, null, "reward-" + unit, null, null, null);
        ads.AdManager.getInstance().attach(activity, null);
        video = MaxRewardedAd.getInstance("reward-" + unit, activity);
    }

    @After
    public void tearDown() {
        callback.GameCallback.getInstance().setSender(null);
    }

    @Test
    public void withNoFenreRiaVideoReadyTheExtraSdkShowsMaxsAndTheGameIsRewarded() {
        video.answerLoad("AppLovin", 0);
        assertFalse(sdk.AdSdk.hasRewardedVideoAd("gift"));
        sdk.AdSdk.showRewardedVideoAd("gift");
        // Showing used up the loaded video, so it is no longer ready.
        assertFalse(video.isReady());
        video.reward();
        video.close();
        // shown outside the game's own waterfall, so the video carries no scene
        assertEquals("[onRewardedVideoAdRewarded , onRewardedVideoAdClosed ]", game.toString());
    }

    /**
     * Traced with loop limit 2 and total 3: with nothing loaded canShow is false; after the first
     * show the loop count is reached but canShow stays true; after the second it is false;
     * resetLoop allows a third show, after which the total of 3 blocks it even once the loop is
     * reset.
     */
    @Test
    public void aWaterfallAdStopsAtItsLoopLimitAndAtItsTotalWhichOutlivesTheAd() {
        String placement = "p" + System.nanoTime();
        NetworkRewardedVideoAd ad = new NetworkRewardedVideoAd(app, placement);
        ad.setLoopLimit(2);
        ad.setTotalLimit(3);
        assertFalse(ad.canShow());
        video.answerLoad("AppLovin", 0);
        assertTrue(ad.canShow());
        assertFalse(ad.isLoopCountReached());
        show(ad);
        assertTrue(ad.isLoopCountReached());
        assertTrue(ad.canShow());
        show(ad);
        assertFalse(ad.canShow());
        ad.resetLoop();
        assertTrue(ad.canShow());
        show(ad);
        ad.resetLoop();
        assertFalse(ad.canShow());

        // A new object for the same placement starts limited, so the total is kept per placement
        // rather than per object, and only reset() clears it.
        NetworkRewardedVideoAd later = new NetworkRewardedVideoAd(app, placement);
        later.setTotalLimit(3);
        assertTrue(later.isLimited());
        later.reset();
        assertFalse(later.isLimited());
    }

    /**
     * After setX(2), the second click stops showing, and a new icon on the same network starts
     * stopped until reset(); after setY(30), one click stops showing at once, with no time
     * advanced.
     */
    @Test
    public void iconAdsStopAtTheirClickLimitKeptAcrossStartsAndWaitOutTheirPauseAfterAClick() {
        String network = "n" + System.nanoTime();
        OkSpinIconAd icon = new OkSpinIconAd(app, network);
        icon.setX(2);
        icon.start();
        icon.onClick();
        assertTrue(icon.canShow());
        icon.onClick();
        assertFalse(icon.canShow());
        OkSpinIconAd later = new OkSpinIconAd(app, network);
        later.setX(2);
        later.start();
        assertFalse(later.canShow());
        later.reset();
        assertTrue(later.canShow());

        OkSpinIconAd paused = new OkSpinIconAd(app, "m" + System.nanoTime());
        paused.setY(30);
        paused.start();
        assertTrue(paused.canShow());
        paused.onClick();
        assertFalse(paused.canShow());
    }

    /**
     * One show cycle: shows scene "s", closes, then loads a fresh video, so the next canShow turns
     * only on the limits.
     */
    private void show(NetworkRewardedVideoAd ad) {
        ad.show("s");
        video.close();
        video.answerLoad("AppLovin", 0);
    }
}
