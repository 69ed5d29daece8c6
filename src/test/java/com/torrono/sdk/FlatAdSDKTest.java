/*
 * Runs Robolectric tests of FlatAdSDK against LocalAdServer, which the SDK's api and log servers
 * point at. The first test checks the config fetch and what it stores in flat_sdk_pref. The second
 * provides Play services with an advertising id and follows the game bridge through an interactive
 * icon ad's request, page load, hide and reshow, tap and close. The third checks that an icon
 * shown after its host activity is recreated goes into the new activity. Each test gets a new
 * server, and tearDown clears the unit ids, the InteractiveAdManager singleton and the stored gaid
 * before stopping it.
 */
package com.torrono.sdk;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsflyer.plugin.unity.v1804.UnityPlayerActivity;
import com.appsflyer.plugin.unity.v1804.UnityPlayerActivityTest;
import com.google.gson.Gson;
import com.torrono.sdk.callback.InitListener;
import com.torrono.sdk.ui.activity.InteractiveWebActivity;
import com.torrono.sdk.ui.view.InteractiveView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.DeviceIdHelper;
import app.ad.jsbridge.AdJsBridge;
import app.download.manager.PackageInstallReceiver;
import app.interactive.cache.InteractiveCacheConfig;
import app.interactive.cache.InteractiveWebHelper;
import connection.FreshStart;

@RunWith(RobolectricTestRunner.class)
public class FlatAdSDKTest {
    private LocalAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Constructing LocalAdServer starts it and points FlatAdSDK's servers at it, so it must
        // run before any SDK call.
        server = new LocalAdServer();
    }

    @After
    public void tearDown() throws Exception {
        // Static state is reset here because it outlives a test: the unit ids, the interactive
        // manager singleton and DeviceIdHelper's gaid.
        ads.AdUnitIds.VALUES.clear();
        freshInteractiveAds();
        DeviceIdHelper.gaid = "";
        server.shutdown();
    }

    @Test
    public void startFetchesTheConfigKeepsItAndSendsItsTimeNextStart() throws Exception {
        // The config answer carries a last update time and base values, which are expected to end
        // up in preferences.
        server.answer("/api/tracker/config/sdk_conf",
                "{\"status\":1,\"data\":{\"lastupdatetime\":\"t1\",\"base\":{\"uploadLogRatio\":0.5,\"compression\":\"gzip\"}}}");
        // Here 0 means no callback yet, -1 means success, and any other value is the failure code.
        AtomicInteger failure = new AtomicInteger();
        InitListener listener = new InitListener() {
            @Override
            public void onSuccess() {
                failure.set(-1);
            }

            @Override
            public void onFailure(int code, String msg) {
                failure.set(code);
            }
        };
        FlatAdSDK.initialize(app, "app1", TOKEN, listener);

        SharedPreferences prefs = app.getSharedPreferences("flat_sdk_pref", 0);
        // Waits for the compression key, then checks the other stored values.
        waitFor(() -> prefs.contains("compression"));
        assertEquals("t1", prefs.getString("last_update_time", null));
        assertEquals(0.5f, prefs.getFloat("last_upload_log_ratio", 0), 0);
        assertEquals("gzip", prefs.getString("compression", null));
        // The first request's body must carry the app id and the package name.
        String first = server.bodies("/api/tracker/config/sdk_conf").get(0);
        assertTrue(first, first.contains("appid=app1") && first.contains("pkg=" + app.getPackageName()));
        // the host has no Play services, so the advertising id can't be read: the listener hears the SDK's failure code
        waitFor(() -> failure.get() != 0);
        assertEquals(10000, failure.get());
        // The start also registers a receiver for package-added broadcasts.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof PackageInstallReceiver
                        && r.getIntentFilter().hasAction("android.intent.action.PACKAGE_ADDED")));

        // A second initialize sends the config request again, with the stored t1 as
        // lastupdatetime.
        FlatAdSDK.initialize(app, "app1", TOKEN, listener);
        waitFor(() -> server.bodies("/api/tracker/config/sdk_conf").size() == 2);
        assertTrue(server.bodies("/api/tracker/config/sdk_conf").get(1).contains("lastupdatetime=t1"));
    }

    @Test
    public void withPlayServicesTheAppStartsTheSdkWithTheAdvertisingIdAndTheGameShowsTapsAndHidesTheIconAd() throws Exception {
        // Play services are installed first, so the id service returns gaid-1.
        installPlayServices("gaid-1");
        // The ad answer holds one interactive ad, icon-1, whose link carries a {GAID} placeholder,
        // a 64 by 64 icon, and one impression and one click tracker.
        server.answer("/", new Gson().toJson(Map.of("status", 1, "data", Map.of("ads", List.of(Map.of(
                "req_id", "icon-1", "ad_type", "interactive", "link", server.url("/game?gaid={GAID}"),
                "icon", Map.of("url", server.url("/icon.png"), "w", 64, "h", 64),
                "imp_trackers", List.of(server.url("/imp")), "click_trackers", List.of(server.url("/click"))))))));
        server.servePng("/icon.png");
        // Registers TOKEN under the empty key and resets the interactive manager before
        // FreshStart.start runs.
        ads.AdUnitIds.VALUES.put("", TOKEN);
        freshInteractiveAds();
        FreshStart.start();
        UnityPlayerActivityTest.freshLauncher();
        // Builds UnityPlayerActivity after UnityPlayerActivityTest resets its launcher; key_gaid
        // holding gaid-1 shows the advertising id reached preferences.
        UnityPlayerActivity launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("flat_sdk_pref", 0);
        waitFor(() -> "gaid-1".equals(prefs.getString("key_gaid", null)));

        // the game's call shows nothing until the start has succeeded; then the ad's page loads, and the icon shows
        waitFor(() -> {
            // Putting the call inside the condition repeats it on every poll; the wait ends once
            // the first ad request has been recorded.
            bridge.GameBridge.torroNoShowIconAd("flat-1", 30, 40, 120, 0);
            return server.bodies("/").size() == 1;
        });
        // Splitting the form body on & gives its fields, which must include the gaid and ver=1.
        List<String> request = Arrays.asList(server.bodies("/").get(0).split("&"));
        assertTrue(request.toString(), request.contains("gaid=gaid-1") && request.contains("ver=1"));
        waitFor(() -> InteractiveWebHelper.getInstance().webViewCache.containsKey("icon-1"));
        WebView page = InteractiveWebHelper.getInstance().webViewCache.get("icon-1");
        // The {GAID} placeholder in the link was filled with the id before loading.
        assertEquals(server.url("/game?gaid=gaid-1"), shadowOf(page).getLastLoadedUrl());
        // The page gets an AdJsBridge under the name sdk_browser.
        assertTrue(shadowOf(page).getJavascriptInterface("sdk_browser") instanceof AdJsBridge);
        // ExtraAdsTest.find collects InteractiveView instances under the content view; the first
        // one sits at the x of 30 that was asked for.
        InteractiveView view = (InteractiveView) ads.ExtraAdsTest.find(launcher.findViewById(android.R.id.content), InteractiveView.class).get(0);
        assertEquals(30f, view.getX(), 0);
        assertEquals(View.INVISIBLE, view.contentView.getVisibility());
        // The content stays invisible until the page finishes; calling onPageFinished on the
        // page's client makes it visible, and the impression tracker is then expected.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, server.url("/game"));
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        waitFor(() -> server.bodies("/imp").size() == 1);
        // The cache path from InteractiveCacheConfig must exist while the ad is kept.
        File kept = new File(InteractiveCacheConfig.getInstance().cachePath);
        assertTrue(kept.exists());

        // hidden, then shown again: the kept ad comes back without a request, its page already loaded
        bridge.GameBridge.torroNoHideIconAd("flat-1");
        waitFor(() -> view.getParent() == null);
        bridge.GameBridge.torroNoShowIconAd("flat-1", 30, 40, 120, 0);
        waitFor(() -> view.getParent() != null);
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        // Still only one request to /, so the reshow used the kept ad.
        assertEquals(1, server.bodies("/").size());

        // a tap fires the click tracker, forgets the kept ad and opens the loaded page in the SDK's web screen
        view.iconView.performClick();
        // The tap deletes the kept file at once, before any waiting.
        assertFalse(kept.exists());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InteractiveWebActivity.class.getName(), opened.getComponent().getClassName());
        // The web screen holds the same WebView that was loaded, not a new one.
        assertSame(page, Robolectric.buildActivity(InteractiveWebActivity.class, opened).setup().get().webView);
        waitFor(() -> server.bodies("/click").size() == 1);
        // The decrypted log lines must include a success action and a webview load action.
        waitFor(() -> logsWith("act=suc") && logsWith("action=ad_webview_load"));
        view.closeButton.performClick();
        // Close removes the icon view from its parent.
        assertNull(view.getParent());
    }

    @Test
    public void anIconShownAfterTheHostActivityIsRecreatedShowsInTheNewOne() throws Exception {
        // After initialize, reflection sets the manager's initialized flag to true and replaces
        // its views map with an empty one, so show runs with no views kept.
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
        interactive.InteractiveAdManager manager = interactive.InteractiveAdManager.getInstance();
        for (String name : new String[]{"initialized", "views"}) {
            Field field = interactive.InteractiveAdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, name.equals("views") ? new HashMap<>() : true);
        }
        // The manager is bound to one activity and shows the icon, then is bound to a recreated
        // activity; the second show must put exactly one InteractiveView into the new activity's
        // content view.
        manager.init(Robolectric.buildActivity(Activity.class).setup().get());
        manager.show("flat-1", 120, 120, 30, 40);
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(recreated);
        manager.show("flat-1", 120, 120, 30, 40);
        assertEquals(1, ads.ExtraAdsTest.find(recreated.findViewById(android.R.id.content), InteractiveView.class).size());
    }

    private boolean logsWith(String part) {
        try {
            // Turns any failure in reading or decrypting the logs into an AssertionError, because
            // a BooleanSupplier passed to waitFor can't throw checked exceptions.
            return server.logs().stream().anyMatch(l -> l.contains(part));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Google Play services as a device has it: the services and the store, signed by Google, and the id service. */
    private void installPlayServices(String advertisingId) throws Exception {
        // Reads the first entry of the static zzx array in zzh and takes its bytes through zze's
        // getBytes, giving the Signature the two packages below are signed with.
        Field certificates = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        // Both packages get the same signature, version code 12451000 and an enabled
        // ApplicationInfo.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 12451000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The binder answers every transaction with no exception; code 1 replies with the
        // advertising id, and any other code replies with int 0.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(advertisingId);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        // bindService then calls onServiceConnected right away with this binder for the id service
        // intent.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                service);
    }

    private static void freshInteractiveAds() throws Exception {
        // Nulling the static instance makes getInstance build a new manager.
        Field instance = interactive.InteractiveAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
