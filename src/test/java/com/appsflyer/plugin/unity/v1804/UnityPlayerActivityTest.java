/*
 * Starts UnityPlayerActivity under Robolectric and checks how it hosts the player, sets up the SDK
 * layer, refuses a second launch and holds back values sent before the game is ready.
 * freshLauncher swaps the INSTANCE singletons of SdkManager and CallbackProxy by reflection and
 * resets the availability flag and recorded player messages; GameBridgeTest calls it too. setUp
 * points SocketConfig at the local server so the game socket's connection attempt can be seen.
 * tearDown restores the foreground flag and the newSdk flag and clears the senders of GameCallback
 * and DataBridge.
 */
package com.appsflyer.plugin.unity.v1804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.appsflyer.SocketConfig;
import com.appsflyer.BuildFlags;
import com.appsflyer.AppRuntime;
import com.appsflyer.widget.AppsFlyerNetworkChangedReceiver;
import com.appsflyer.PendingOrder;
import com.unity3d.player.UnityPlayer;

import connection.FreshStart;

import core.CallbackProxy;
import core.SdkManager;
import core.SdkState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The launcher as the app starts it: the Unity player's stand-in, the SDK layer, and the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Receives the game socket's connection request made while the launcher is in the foreground.
     */
    private final MockWebServer server = new MockWebServer();

    /** The launcher's singletons outlive a test: each test starts on new ones. */
    public static void freshLauncher() throws Exception {
        // Each class is given a new object made through its private no-argument constructor and
        // written into its static INSTANCE field; reflection throws if either is missing.
        for (Class<?> c : new Class<?>[]{SdkManager.class, CallbackProxy.class}) {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = c.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
        // Resets the game to not ready, which the checks in the tests below start from.
        SdkState.getInstance().unityAvailable = false;
        UnityPlayer.messages.clear();
    }

    @Before
    public void setUp() throws Exception {
        FreshStart.start();
        freshLauncher();
        // Only one server URL is given, so the socket's request has to come to this server.
        SocketConfig.serverUrls = new String[]{server.url("/game").toString()};
    }

    @After
    public void tearDown() throws Exception {
        AppRuntime.inForeground = false;
        // The last test sets this to false; true is put back for the other tests.
        BuildFlags.newSdk = true;
        callback.GameCallback.getInstance().setSender(null);
        bridge.DataBridge.getInstance().setSender(null);
        server.shutdown();
    }

    @Test
    public void launcherHostsThePlayerAndRunsTheSdkLayerWithIt() throws Exception {
        // The network receiver is registered when the application starts, before any activity is
        // built.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof AppsFlyerNetworkChangedReceiver));

        // setup() runs create, start and resume, so the player's recorded calls begin with start
        // and resume.
        ActivityController<UnityPlayerActivity> launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = launcher.get();
        UnityPlayer player = activity.mUnityPlayer;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the player fills the window and the splash lies over it until the game is ready
        assertSame(player, content.getChildAt(0));
        // Two children: the player at index 0 and the splash above it.
        assertEquals(2, content.getChildCount());
        assertTrue(SdkManager.getInstance().initialized);
        assertSame(activity, SdkManager.getInstance().getActivity());
        // the SDKs got the activity: billing is set up with it, and in the foreground the game socket connects
        assertSame(activity, billing.BillingState.activity);
        assertTrue(billing.BillingState.listener instanceof purchase.BillingManager);
        assertTrue(AppRuntime.inForeground);
        // Waits up to 5 s for the connection request; null would mean the socket never tried to
        // connect.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));

        // Each callback is forwarded to the player in this order: trim level 15
        // (TRIM_MEMORY_RUNNING_CRITICAL) appears as lowMemory, KEYCODE_A as key 29 and ACTION_DOWN
        // as motion 0.
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration());
        activity.onTrimMemory(15);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Tearing the launcher down clears the foreground flag and ends the player's calls with
        // pause, stop and destroy.
        launcher.pause().stop().destroy();
        assertFalse(AppRuntime.inForeground);
        assertEquals(Arrays.asList("start", "resume", "windowFocusChanged false", "configurationChanged", "lowMemory",
                "key 29", "motion 0", "pause", "stop", "destroy"), player.calls);
    }

    @Test
    public void secondLaunchBroughtToFrontFinishesAndLeavesTheRunningGameAlone() {
        // The first launch is the running game, which must stay untouched.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT together with not being the task root is the duplicate
        // start the launcher turns away.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class, intent);
        // Set before create, where the launcher makes its check.
        shadowOf(second.get()).setIsTaskRoot(false);
        // Billing is up from the first launch and must still be up after the second is destroyed.
        assertTrue(billing.BillingSdk.isBillingInitSuccess());
        second.create();
        assertTrue(second.get().isFinishing());
        // The duplicate finishes without creating a player.
        assertNull(second.get().mUnityPlayer);
        second.destroy();
        // the running game keeps its player, its place in the SDK and its store connection
        assertTrue(billing.BillingSdk.isBillingInitSuccess());
        assertSame(game.get(), SdkManager.getInstance().getActivity());
        // Only start and resume: the second launch's lifecycle never reached the running player.
        assertEquals(Arrays.asList("start", "resume"), game.get().mUnityPlayer.calls);
    }

    @Test
    public void valuesTheGameRefusedBeforeItsReadyAreReplayedOnStart() {
        // a "ready" before the launcher registered the game opens nothing
        CallbackProxy.getInstance().start();
        // This start came before any launcher registered the game, so the game stays unavailable.
        assertFalse(SdkState.getInstance().unityAvailable);

        ActivityController<UnityPlayerActivity> launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A pending order with id "gems" and order id "o1", whose JSON appears in the replay
        // below.
        PendingOrder order = new PendingOrder();
        order.id = "gems";
        order.orderId = "o1";
        // false means the game could not take the value now; the replay after start shows it was
        // kept.
        assertFalse(dispatch.PurchaseDispatcher.getInstance().setPendingPurchases(Collections.singletonList(order)));
        assertFalse(CallbackProxy.getInstance().setReferrer("ref"));
        // A reward sent now is not kept: the test later checks that "lost" never arrives.
        callback.GameCallback.getInstance().onRewardedVideoAdRewarded("lost");
        // Nothing reaches the player while the game is unavailable.
        assertTrue(UnityPlayer.messages.isEmpty());

        // The second start, now that the launcher exists, makes the game available and replays the
        // held purchases and referrer.
        CallbackProxy.getInstance().start();
        assertTrue(UnityPlayer.messages.toString(),
                UnityPlayer.messages.contains(".([{\"id\":\"gems\",\"orderId\":\"o1\"}])"));
        assertTrue(UnityPlayer.messages.contains(".(ref)"));
        callback.GameCallback.getInstance().onRewardedVideoAdRewarded("shop");
        bridge.DataBridge.getInstance().postHistory("[]");
        // Values sent after start go straight through, in call order, at the end of the message
        // list.
        assertEquals(Arrays.asList(".onRewardedVideoAdRewarded(shop)", ".postHistory([])"),
                UnityPlayer.messages.subList(UnityPlayer.messages.size() - 2, UnityPlayer.messages.size()));
        assertFalse(UnityPlayer.messages.contains(".onRewardedVideoAdRewarded(lost)"));
        // the splash fades out once the game is ready
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // After 600 ms of main looper time the splash is gone and only the player is left.
        assertEquals(1, ((ViewGroup) launcher.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void newAndOlderSdkBuildsReachTheirOwnPurchaseBookkeeping() {
        // A plain Activity is enough because the created callback is called directly.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // sdk.SdkManager picks the purchase bookkeeping by BuildFlags.newSdk: true gives
        // BillingManager, false gives PurchaseSyncManager.
        sdk.SdkManager.getInstance().onActivityCreated(activity, null);
        assertTrue(billing.BillingState.listener instanceof purchase.BillingManager);
        BuildFlags.newSdk = false;
        sdk.SdkManager.getInstance().onActivityCreated(activity, null);
        assertTrue(billing.BillingState.listener instanceof iap.PurchaseSyncManager);
    }
}
