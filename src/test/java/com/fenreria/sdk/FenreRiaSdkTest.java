/*
 * Checks the SDK's start: the signed register request, the uid and publisher flag it keeps, the
 * custom tabs service it binds, the retry after a failed register, the saved advertising id and
 * the custom host lookup. Server answers, recorded requests, initSdk, startSdk and waitFor come
 * from FenreRiaTestBase. The signature check rebuilds the expected SHA-1 from the request's own
 * query parameters.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;

import app.sdk.internal.SignUtil;
import app.tabs.WeakServiceConnection;

import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.InnerContext;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FenreRiaSdkTest extends FenreRiaTestBase {

    @Test
    public void startRegistersSignedKeepsTheUidAndBindsCustomTabs() throws Exception {
        // A browser activity that handles http views and a service with the custom tabs action,
        // bound to a Binder, give the SDK a provider to bind.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        IntentFilter view = new IntentFilter("android.intent.action.VIEW");
        view.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("com.browser", "com.browser.Tabs");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(app.getPackageManager()).addIntentFilterForService(tabs,
                new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        shadowOf(app).setComponentNameAndServiceForBindService(tabs, new Binder());
        boolean[] finished = {false};

        answer("/api/ig/sdk/init", json("{'code':0,'uid':'u-1','publisher_flag':1}"));
        initSdk(() -> finished[0] = true);
        // initSdk's callback sets the flag once registering has finished.
        waitFor(() -> finished[0]);

        assertTrue(FenreRiaSdk.isInitialized());
        assertEquals("u-1", ConfigHelp.getUid(app));
        assertEquals("1", Config.publisherFlag.toString());
        // The first recorded request is the register call.
        HttpUrl sent = requests.get(0).getRequestUrl();
        assertEquals("key", sent.queryParameter("appKey"));
        // The secret is not sent; it only goes into the signature.
        assertNull(sent.queryParameter("appSecret"));
        // SHA-1 over the sorted k=v pairs, with the secret, joined by commas
        Map<String, String> signed = new TreeMap<>();
        for (String name : sent.queryParameterNames()) {
            signed.put(name, sent.queryParameter(name));
        }
        // The signature is taken out of what is signed, and the secret "secret" is added in its
        // place.
        String signature = signed.remove("signature");
        signed.put("appSecret", "secret");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // Builds for example "appKey=key,appSecret=secret,..." in name order, with no comma
            // before the first pair.
            text.append(text.length() > 0 ? "," : "").append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes())) {
            // Two lower-case hex digits per byte, so the comparison with the sent signature is
            // exact.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), signature);
        assertTrue(shadowOf(app).getBoundServiceConnections().get(0) instanceof WeakServiceConnection);
    }

    @Test
    public void failedRegisterWaitsForItsBackOffAndRetriesOnReturnToTheForeground() {
        // The first answer, a 500, fails the register; the second succeeds with uid u-2.
        answer("/api/ig/sdk/init", new MockResponse().setResponseCode(500),
                json("{'code':0,'uid':'u-2'}"));
        initSdk(null);
        waitFor(() -> requests.size() == 1);
        // Waits 300 ms past the first request to show no retry happens on its own in that time.
        long backOff = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > backOff);
        assertEquals(1, requests.size());
        assertFalse(FenreRiaSdk.isInitialized());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Going to the background does not retry.
        first.pause().stop();
        assertEquals(1, requests.size());
        // A new activity coming to the foreground triggers the retry, which succeeds.
        Robolectric.buildActivity(Activity.class).setup();

        waitFor(FenreRiaSdk::isInitialized);
        assertEquals(2, requests.size());
        assertEquals("u-2", ConfigHelp.getUid(app));
    }

    @Test
    public void aFailedAdvertisingIdLookupKeepsTheSavedId() {
        // The id saved under advertiser_id in the SDK's preferences.
        app.getSharedPreferences("com.fenreria.sdk_preferences", 0).edit().putString("advertiser_id", "gaid-1").commit();
        // The advertising id lookup fails here, so the saved id is sent and stays stored.
        startSdk();
        assertEquals("gaid-1", requests.get(0).getRequestUrl().queryParameter("advertiserId"));
        assertEquals("gaid-1", app.getSharedPreferences("com.fenreria.sdk_preferences", 0).getString("advertiser_id", null));
    }

    @Test
    public void customHostIsOnlyGivenForAValidPublisher() {
        // A mutable map set as the static host table, reset to null in finally so other tests see
        // no hosts.
        Map<String, String> hosts = new HashMap<>(Collections.singletonMap("ads.example", "cdn.example"));
        SignUtil.customHosts = hosts;
        try {
            // With flag 1, a host listed in the table is given and an unlisted one gives null.
            Config.publisherFlag = new JsonPrimitive(1);
            assertEquals("cdn.example", InnerContext.getCustomHost("https://ads.example/a"));
            assertNull(InnerContext.getCustomHost("https://other.example/a"));
            Config.publisherFlag = new JsonPrimitive(0);
            // With flag 0, no host is given even for a listed one.
            assertNull(InnerContext.getCustomHost("https://ads.example/a"));
        } finally {
            SignUtil.customHosts = null;
            Config.publisherFlag = null;
        }
    }
}
