/*
 * Drives the game-facing static calls of GameBridge against a launcher activity built by
 * Robolectric. It checks what each call reaches: remote config values, rewarded video readiness
 * and reward, billing state, tracking, server time, country code, the vibrator and the store page.
 * setUp rebuilds shared singletons, clears the answers recorded by ExportJavaFunction and saves
 * the static Analytics listener. tearDown restores that listener and clears the config URL, the
 * cached remote config, the foreground flag and the web server. The main test is one ordered
 * scenario: config values exist only after init, and the reward comes only after a load answer and
 * a show.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.plugin.unity.v1804.UnityPlayerActivity;
import com.appsflyer.plugin.unity.v1804.UnityPlayerActivityTest;

import connection.FreshStart;

import events.EventBus;
import events.EventType;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ExportJavaFunction;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The LayaAir game's calls, made after the launcher started the game as the app does. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Answers the single remote config request, since RemoteConfigFetcher is pointed at it inside
     * the test; it is shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Reflective handle to the private static field Analytics.listener, which the first test
     * replaces with a recording proxy.
     */
    private Field analytics;
    /**
     * The listener in place before the test, put back in tearDown so the recording proxy does not
     * receive tracks from later tests.
     */
    private Object reporter;

    @Before
    public void setUp() throws Exception {
        // Shared singletons outlive a test, so they are rebuilt here before any call below reads
        // them.
        FreshStart.start();
        UnityPlayerActivityTest.freshLauncher();
        // ExportJavaFunction.answers collects the replies sent back to the game; emptying it lets
        // the test compare the exact list of three answers.
        ExportJavaFunction.answers.clear();
        // get(null) reads the field without an instance because listener is static; the same holds
        // for set(null, ...) in tearDown and in the test.
        analytics = analytics.Analytics.class.getDeclaredField("listener");
        analytics.setAccessible(true);
        reporter = analytics.get(null);
    }

    @After
    public void tearDown() throws Exception {
        analytics.set(null, reporter);
        remoteconfig.RemoteConfigFetcher.configUrl = null;
        // The manager keeps the fetched config in a private field; clearing it stops values such
        // as coins=5 from being read by the next test.
        Field config = manager.RemoteConfigManager.class.getDeclaredField("remoteConfig");
        config.setAccessible(true);
        config.set(manager.RemoteConfigManager.getInstance(), null);
        // Building the launcher activity sets this flag, and other tests expect to start with the
        // app in the background.
        com.appsflyer.AppRuntime.inForeground = false;
        server.shutdown();
    }

    @Test
    public void gameReadyStartsTheSdkAndItsCallsReachConfigAdsBillingReportsTimeAndTheStore() throws Exception {
        // The nanoTime suffix makes ad unit ids that differ from those of other runs, so the
        // rewarded ad looked up below by "r" + unit is the one made for this test.
        String unit = "u" + System.nanoTime();
        // The rewarded unit id passed here is "r" + unit, the same string
        // MaxRewardedAd.getInstance receives below.
        com.appsflyer.AppLovinAdapter.initialize(RuntimeEnvironment.getApplication(), "i" + unit, "r" + unit, "b" + unit, null, null);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        List<EventType> asked = new ArrayList<>();
        // Records every CONNECT_REQUESTED event; init is expected to publish exactly one.
        EventBus.getInstance().register((type, data) -> asked.add(type), EventType.CONNECT_REQUESTED);
        // The URL is set before init because the ready call is what starts the fetch.
        remoteconfig.RemoteConfigFetcher.configUrl = server.url("/config").toString();
        // switches holds the three values read below: coins as a number, title as a string and
        // shop as a boolean.
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"remoteConfig\":{\"switches\":{\"coins\":5,\"title\":\"gold\",\"shop\":true}}}}"));

        // The config fetch started here completes later, which is why the values below are polled
        // and not read at once.
        GameBridge.init("");
        // Runs 10 ms of posted main looper work so the tasks queued by init have run before
        // unityAvailable and the event count are checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertTrue(core.SdkState.getInstance().unityAvailable);
        assertEquals(1, asked.size());
        // the ready fetches the remote config that the game then reads
        FreshStart.waitFor(() -> GameBridge.getNumberValue("coins", 0f) == 5f);
        assertEquals("gold", GameBridge.getStringValue("title", "none"));
        assertTrue(GameBridge.getEnableFunc("shop"));
        // A key absent from switches gives back the default passed in, false.
        assertFalse(GameBridge.getBooleanValue("missing", false));

        // a rewarded video once MAX has one, its reward told to the game; the store is connected
        GameBridge.reportRewardedVideoAdReady("cb", "shop");
        MaxRewardedAd video = MaxRewardedAd.getInstance("r" + unit, activity);
        // Completing the load makes the second readiness query answer "=true".
        video.answerLoad("AppLovin", 0.02);
        GameBridge.reportRewardedVideoAdReady("cb", "shop");
        // Billing was already set up by the launcher, so the third answer is "=true" as well.
        GameBridge.reportBillingInitSuccess("cb");
        // The answers follow the order of the three calls: before the load, after the load, then
        // billing.
        assertEquals(List.of("=false", "=true", "=true"), ExportJavaFunction.answers);
        GameBridge.showRewardedVideoAd("shop");
        // The looper runs before reward() so the posted show has happened when the reward fires.
        ShadowLooper.idleMainLooper();
        video.reward();
        // The reward reaches the game as a message carrying the placement name passed to
        // showRewardedVideoAd.
        assertTrue(com.unity3d.player.UnityPlayer.messages.contains(".onRewardedVideoAdRewarded(shop)"));

        // own reports: only the track ids of the game's config are sent
        List<String> sent = new ArrayList<>();
        // A dynamic proxy of LifecycleListener replaces the static listener; it records only track
        // calls, and every call returns null.
        analytics.set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{analytics.LifecycleListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("track")) {
                        // The nested object of the tracked item is kept as text, so the assertion
                        // compares exactly what was tracked.
                        sent.add(((items.JsonItem) args[1]).toJSONObject().getJSONObject("").toString());
                    }
                    return null;
                }));
        // The key of the game's config is built from bytes at run time; its list holds one track
        // id, 7.
        String key = new String(new byte[]{82, 94, 15, 86, 109, 91, 85, 66}, StandardCharsets.UTF_8);
        // Only id 7 is configured, so calls made with any other id are expected to send nothing.
        GameBridge.pMaxGetConfig(new JSONObject().put(key, new JSONArray().put(7)).toString());
        GameBridge.pMaxCreate(7, "level", "3");
        // Id 8 is not in the config, so this call adds nothing to sent.
        GameBridge.pMaxCreate(8, "level", "4");
        // stuffCreate with the configured id 7 is tracked too, its value under "value".
        GameBridge.stuffCreate(7, "coins");
        // Two entries: pMaxCreate(7, "level", "3") and stuffCreate(7, "coins"); nothing from
        // pMaxCreate(8, ...).
        assertEquals(List.of("{\"\":\"3\"}", "{\"value\":\"coins\"}"), sent);

        // setServerTime takes seconds: 1_000_000 s comes back as 1_000_000_000 ms, with 5000 ms
        // allowed for time passing during the test.
        core.TimeSync.getInstance().setServerTime(1_000_000);
        assertTrue(Math.abs(GameBridge.serverTimeMillisLong() - 1_000_000_000L) < 5000);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The country comes from the network country ISO, here "de", and is returned in upper
        // case.
        shadowOf(telephony).setNetworkCountryIso("de");
        assertEquals("DE", GameBridge.ipCountryCode());

        // the vibrator too is asked for by its hidden name
        android.os.Vibrator vibrator = (android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Registers the vibrator under the service name the bridge looks up, so its shadow sees
        // the bridge's calls.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("", vibrator);
        // The vibration is posted to the main thread, so the looper runs before the check.
        GameBridge.vibrateOneShot(200, 50);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(vibrator).isVibrating());
        // Cancelling is posted too, so the looper runs again before the vibrator is checked.
        GameBridge.vibrateCancel();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator).isVibrating());

        // With the argument given here, the started intent opens the store page of this app's own
        // package.
        GameBridge.openAppInPlay("");
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverTimeMillisKeepsEveryMillisecondOfTodaysTime() {
        // 1_700_000_000 s is 1_700_000_000_000 ms; the 5000 ms tolerance holds only if the
        // returned value keeps its low digits, which a type with too few significant digits would
        // round away.
        core.TimeSync.getInstance().setServerTime(1_700_000_000);
        assertTrue(Math.abs((long) GameBridge.serverTimeMillis() - 1_700_000_000_000L) < 5000);
    }
}
