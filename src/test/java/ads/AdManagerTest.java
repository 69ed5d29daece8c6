/*
 * Tests AdManager, the game-facing ad facade, on a Robolectric activity, with the MAX ad classes
 * answering loads, failures, clicks, rewards and closes on command. Every callback sent to the
 * game lands in the game list as "method placement", and every analytics event lands in events
 * through Recorder. setUp resets, through reflection, the singleton fields that would otherwise
 * carry over between tests: the banner view, the interstitial timing and retry counters, and the
 * rewarded retry counter. It also saves the remote config so tearDown can restore it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppLovinAdapter;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import analytics.Analytics;
import analytics.LifecycleListener;
import items.JsonItem;

/** The game's ad facade on an activity, with MAX's stand-in answering for the ad networks. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> game = new ArrayList<>();
    private final List<JsonItem> events = new ArrayList<>();
    private Application app;
    private Activity activity;
    private FrameLayout container;
    private String unit;
    /**
     * The config as it was before the test; remoteConfig() below replaces it, and tearDown puts it
     * back.
     */
    private Object savedConfig;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        field(BannerAdManager.class, "adView").set(null, null);
        field(InterstitialAdManager.class, "lastShownTime").set(InterstitialAdManager.getInstance(), 0L);
        field(InterstitialAdManager.class, "retryAttempt").set(InterstitialAdManager.getInstance(), 0);
        // The placement is reset to an empty string, so callbacks sent with no placement show as a
        // method name followed by a single space.
        InterstitialAdManager.currentPlacement = "";
        field(rewarded.RewardedAdManager.class, "retryAttempt").set(rewarded.RewardedAdManager.getInstance(), 0);
        savedConfig = field(manager.RemoteConfigManager.class, "remoteConfig").get(manager.RemoteConfigManager.getInstance());
        callback.GameCallback.getInstance().setSender((method, message) -> game.add(method + " " + message));
        analytics(new Recorder());
        // The nanoTime suffix gives each test unit ids of its own for the interstitial, rewarded
        // and banner ads.
        unit = "u" + System.nanoTime();
        AppLovinAdapter.initialize(app, "inter-" + unit, "reward-" + unit, "banner-" + unit, null, null);
        AdManager.getInstance().attach(activity, container);
    }

    @After
    public void tearDown() throws Exception {
        callback.GameCallback.getInstance().setSender(null);
        analytics(null);
        field(manager.RemoteConfigManager.class, "remoteConfig").set(manager.RemoteConfigManager.getInstance(), savedConfig);
    }

    @Test
    public void aRewardedVideoRewardsTheGameForItsSceneAndItsDisplayAndRevenueAreReported() throws Exception {
        MaxRewardedAd video = MaxRewardedAd.getInstance("reward-" + unit, activity);
        // No placement has a video before a load is answered; answering one with revenue 0.02
        // makes it available.
        assertFalse(AdManager.getInstance().hasRewardedVideo("level-3"));
        video.answerLoad("AppLovin", 0.02);
        assertTrue(AdManager.getInstance().hasRewardedVideo("level-3"));

        AdManager.getInstance().showRewardedVideo("level-3");
        video.reward();
        video.close();
        // The reward comes before the close, and both carry the placement passed to
        // showRewardedVideo.
        assertEquals("[onRewardedVideoAdRewarded level-3, onRewardedVideoAdClosed level-3]", game.toString());
        // Two loads are asked for: the first one, and one more after the video was shown.
        assertEquals(2, video.loadRequests());
        List<String> reported = new ArrayList<>();
        // The fields of each AdInfo event are private, so they are read through reflection. The
        // same network, unit and price appear twice for the one ad.
        for (JsonItem event : events) {
            if (event instanceof items.AdInfo) {
                reported.add(field(items.AdInfo.class, "network").get(event) + " "
                        + field(items.AdInfo.class, "id").get(event) + " " + field(items.AdInfo.class, "price").get(event));
            }
        }
        assertEquals("[AppLovin reward-" + unit + " 0.02, AppLovin reward-" + unit + " 0.02]", reported.toString());
    }

    @Test
    public void withoutARewardedVideoAnInterstitialStandsInAndTheGameStillGetsItsReward() {
        MaxInterstitialAd interstitial = MaxInterstitialAd.forUnit("inter-" + unit);
        interstitial.answerLoad("Mintegral", 0.01);
        assertTrue(AdManager.getInstance().hasRewardedVideo("shop"));
        AdManager.getInstance().showRewardedVideo("shop");
        interstitial.click();
        interstitial.close();
        assertEquals("[onInterstitialAdClicked shop, onRewardedVideoAdRewarded shop, onRewardedVideoAdClosed shop, "
                + "onInterstitialAdClosed shop]", game.toString());
    }

    @Test
    public void aStandInInterstitialRewardsOnlyItsOwnCloseAndOneThatFailsFailsTheRewardedVideo() {
        MaxInterstitialAd interstitial = MaxInterstitialAd.forUnit("inter-" + unit);
        interstitial.answerLoad("Mintegral", 0.01);
        AdManager.getInstance().showRewardedVideo("shop");
        interstitial.close();
        AdManager.getInstance().showRewardedVideo("shop");
        interstitial.answerLoadFailure("no fill");
        interstitial.answerLoad("Mintegral", 0.01);
        InterstitialManager.getInstance().showInterstitialAd("menu");
        interstitial.close();
        assertEquals("[onRewardedVideoAdRewarded shop, onRewardedVideoAdClosed shop, onInterstitialAdClosed shop, "
                + "onRewardedVideoAdFailed shop, onInterstitialAdFailed shop, onInterstitialAdClosed menu]", game.toString());
    }

    @Test
    public void interstitialsShowAtTheConfiguredRatioAndNotSoonerThanTheGapAfterTheLastAd() {
        MaxInterstitialAd interstitial = MaxInterstitialAd.forUnit("inter-" + unit);
        interstitial.answerLoad("Vungle", 0);
        // With a ratio of 0, showing leaves the ad loaded, because nothing is shown. With a ratio
        // of 1, the first show consumes it, and a reload within the 60 s gap is not shown. A later
        // config giving only an interval of 0 lets it show again.
        remoteConfig("{'interstitial_ratio':0}");
        AdManager.getInstance().showInterstitialAd("menu");
        assertTrue(interstitial.isReady());

        remoteConfig("{'interstitial_ratio':1,'interstitial_interval':60}");
        AdManager.getInstance().showInterstitialAd("menu");
        assertFalse(interstitial.isReady());
        interstitial.close();
        interstitial.answerLoad("Vungle", 0);
        AdManager.getInstance().showInterstitialAd("menu");
        assertTrue(interstitial.isReady());

        remoteConfig("{'interstitial_interval':0}");
        AdManager.getInstance().showInterstitialAd("menu");
        assertFalse(interstitial.isReady());
    }

    @Test
    public void failedInterstitialAndRewardedLoadsAreRetriedAfterGrowingPauses() {
        MaxInterstitialAd interstitial = MaxInterstitialAd.forUnit("inter-" + unit);
        MaxRewardedAd video = MaxRewardedAd.getInstance("reward-" + unit, activity);
        assertEquals(1, interstitial.loadRequests());
        interstitial.answerLoadFailure("no fill");
        video.answerLoadFailure("no fill");
        assertEquals("[onInterstitialAdFailed ]", game.toString());
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(1, interstitial.loadRequests());
        assertEquals(1, video.loadRequests());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, interstitial.loadRequests());
        assertEquals(2, video.loadRequests());
        interstitial.answerLoadFailure("no fill");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, interstitial.loadRequests());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, interstitial.loadRequests());
    }

    @Test
    public void aRewardedVideoThatNeverClosesIsReplacedAfterFortyFiveSeconds() throws Exception {
        MaxRewardedAd video = MaxRewardedAd.getInstance("reward-" + unit, activity);
        video.answerLoad("AppLovin", 0);
        AdManager.getInstance().showRewardedVideo("chest");
        assertFalse(AdManager.getInstance().hasRewardedVideo("chest"));
        assertEquals(1, video.loadRequests());
        Field shown = field(rewarded.RewardedAdManager.class, "displayTime");
        shown.set(rewarded.RewardedAdManager.getInstance(), System.currentTimeMillis() - 46000);
        assertFalse(AdManager.getInstance().hasRewardedVideo("chest"));
        assertEquals(2, video.loadRequests());
    }

    @Test
    public void theBannerSitsAtTheBottomRefreshingWhileShownAndAFailedOneIsBuiltAnew() {
        MaxAdView banner = MaxAdView.forUnit("banner-" + unit);
        banner.answerLoad("AdMob", 0);
        AdManager.getInstance().showBannerAd(1);
        assertSame(container, banner.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        assertEquals((int) (width / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertTrue(banner.isAutoRefreshing());
        banner.click();

        AdManager.getInstance().hideBannerAd();
        assertNull(banner.getParent());
        assertFalse(banner.isAutoRefreshing());
        banner.answerLoadFailure("no fill");
        AdManager.getInstance().showBannerAd(1);
        MaxAdView rebuilt = MaxAdView.forUnit("banner-" + unit);
        assertNotSame(banner, rebuilt);
        assertEquals(1, rebuilt.loadRequests());
        assertEquals("[onBannerAdClicked , onBannerAdFailed ]", game.toString());
    }

    @Test
    public void maxGetsTheUserIdOnceLoggedInAndOpensItsMediationDebuggerForTheGame() throws Exception {
        field(AppLovinAdapter.class, "retryCount").set(null, 0);
        user.UserInfo.setUid(null);
        AppLovinSdk.getInstance(app).setUserIdentifier(null);
        AppLovinAdapter.initialize(activity);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(AppLovinSdk.getInstance(app).getUserIdentifier());
        user.UserInfo.setUid("player-7");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("player-7", AppLovinSdk.getInstance(app).getUserIdentifier());
        com.appsflyer.MaxAds.showMediationDebugger(activity);
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").get(0).msg.contains("mediation debugger"));
    }

    /**
     * Opens a private field, static or not, for the tests' reflective reads and resets.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Replaces the static analytics listener; setUp installs a Recorder, and tearDown puts null
     * back.
     */
    private static void analytics(LifecycleListener listener) throws Exception {
        field(Analytics.class, "listener").set(null, listener);
    }

    /**
     * Gson's fromJson parses leniently, so the single-quoted JSON given here is accepted.
     */
    private static void remoteConfig(String switches) {
        // the switches come with the server's config
        manager.RemoteConfigManager.getInstance().onResponse(new com.google.gson.Gson().fromJson(
                "{'data':{'remoteConfig':{'version':'9','switches':" + switches + "}}}", model.ServerResponse.class));
    }

    /**
     * Only track does anything, keeping each event in the order it arrives; the other lifecycle
     * calls are ignored.
     */
    private class Recorder implements LifecycleListener {
        public void onForeground() {
        }

        public void onUserLogin() {
        }

        public void setEnabled(boolean enabled) {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void track(String eventId, JsonItem event, boolean immediate) {
            events.add(event);
        }

        public void flush() {
        }
    }
}
