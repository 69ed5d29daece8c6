/*
 * Checks that server config reaches the managers that read it. The fetch test points
 * RemoteConfigFetcher at a local server, checks the request path, then runs the main looper until
 * ServerConfigManager has a config and reads the token, key name, switches, threshold, sampling
 * and event filter through their managers. The other tests give a parsed ServerResponse straight
 * to RemoteConfigManager.onResponse and check switch rules, or write an encrypted value and check
 * that no plain copy is stored. Singletons are not reset here, so each test sets the values it
 * reads itself.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import remoteconfig.RemoteConfigFetcher;

/** The server config fetched from a local server and parsed by the managers (JSON names as Gson reads them). */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Switch values are strings here: "true" must read as enabled, "4.5" as the number 4.5 and
     * "blue" as text; only "shop" is in the events list.
     */
    private static final String CONFIG = "{\"code\":0,\"data\":{\"token\":\"t1\",\"expireTime\":600,"
            + "\"appConfig\":{\"enabled\":true,\"keyName\":\"k1\"},\"remoteConfig\":{\"version\":\"3\","
            + "\"switches\":{\"sound\":\"true\",\"level\":\"4.5\",\"name\":\"blue\"},\"events\":[\"shop\"],"
            + "\"groups\":{\"g\":{\"\":\"B\"}},\"weights\":{\"value\":0.25}}}}";

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // configUrl is static, so it is cleared to keep later tests off this stopped server.
        RemoteConfigFetcher.configUrl = null;
    }

    @Test
    public void theFetchedConfigReachesEveryManager() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));
        RemoteConfigFetcher.configUrl = server.url("/config").toString();
        RemoteConfigFetcher.getInstance().fetchRemoteConfig();
        assertEquals("/config", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // At most 100 rounds of 20 ms, about 2 s, running the main looper each round and stopping
        // early once a config is set.
        for (int i = 0; i < 100 && ServerConfigManager.getInstance().getConfig() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("t1", ServerConfigManager.getInstance().getToken());
        assertEquals("k1", ServerConfigManager.getInstance().getKeyName());
        assertTrue(config.ConfigProvider.getInstance().getEnableFunc("sound"));
        // The string "4.5" is read as 4.5f, so the default of 0 goes unused.
        assertEquals(4.5f, legacyconfig.LegacyConfig.getInstance().getNumberValue("level", 0), 0);
        assertEquals("blue", RemoteConfigManager.getInstance().getStringValue("name", ""));
        // The threshold is the 0.25 under weights.value.
        assertEquals(0.25f, config.ConfigProvider.getInstance().getThreshold(), 0);
        assertTrue(config.SamplingConfig.getInstance().isEnabled());
        assertTrue(eventfilter.EventFilter.getInstance().allows("shop", "x"));
        // "tap" is not in the events list, so it is filtered out.
        assertFalse(eventfilter.EventFilter.getInstance().allows("tap", "x"));
    }

    @Test
    public void withoutServerConfigTheSwitchFallsBackToItsStoredStateOnlyWhenThatFeatureIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Made before any config with switch_fallback has arrived.
        SwitchManager withoutConfig = new SwitchManager();
        prefs.PrefsHelper.putBoolean(app, "", true);
        // A stored true alone does not turn the switch on while the fallback feature is off.
        assertFalse(withoutConfig.isEnabled());
        RemoteConfigManager.getInstance().onResponse(new com.google.gson.Gson().fromJson(
                "{\"data\":{\"remoteConfig\":{\"version\":\"4\",\"switches\":{\"switch_fallback\":1}}}}",
                model.ServerResponse.class));
        // The same instance now reads the stored state, so it checks the config when asked, not
        // when it was created.
        assertTrue(withoutConfig.isEnabled());
    }

    @Test
    public void aSwitchSetToZeroReadsAsOffWhateverTheDefault() {
        RemoteConfigManager.getInstance().onResponse(new com.google.gson.Gson().fromJson(
                "{\"data\":{\"remoteConfig\":{\"version\":\"5\",\"switches\":{\"music\":0}}}}",
                model.ServerResponse.class));
        // A numeric 0 reads as false even against a default of true.
        assertFalse(RemoteConfigManager.getInstance().getBooleanValue("music", true));
    }

    @Test
    public void anEncryptedValueIsNeverStoredPlainAndReadsAsNoneWithoutAKeyStore() {
        Application app = RuntimeEnvironment.getApplication();
        prefs.PrefsHelper.putString(app, "", "old");
        RemoteConfigManager.getInstance().parseConfigJson("{\"\":{\"\":{\"\":\"secret\"}}}");
        // Parsing the encrypted value leaves the earlier plain value untouched.
        assertEquals("old", prefs.PrefsHelper.getString(app, "", ""));
        util.PrefsUtil.putString(app, "", "secret", true);
        assertEquals("old", prefs.PrefsHelper.getString(app, "", ""));
        // Without a key store the encrypted read gives an empty string, and a new manager has no
        // remote config.
        assertEquals("", storage.PrefStore.read(app, "", true));
        assertNull(new RemoteConfigManager().getRemoteConfig());
    }
}
