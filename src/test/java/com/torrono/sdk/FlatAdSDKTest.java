package com.torrono.sdk;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import com.torrono.sdk.callback.InitListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.manager.PackageInstallReceiver;

@RunWith(RobolectricTestRunner.class)
public class FlatAdSDKTest {
    private LocalAdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void startFetchesTheConfigKeepsItAndSendsItsTimeNextStart() throws Exception {
        server.answer("/api/tracker/config/sdk_conf",
                "{\"status\":1,\"data\":{\"lastupdatetime\":\"t1\",\"base\":{\"uploadLogRatio\":0.5,\"compression\":\"gzip\"}}}");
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
        waitFor(() -> prefs.contains("compression"));
        assertEquals("t1", prefs.getString("last_update_time", null));
        assertEquals(0.5f, prefs.getFloat("last_upload_log_ratio", 0), 0);
        assertEquals("gzip", prefs.getString("compression", null));
        String first = server.bodies("/api/tracker/config/sdk_conf").get(0);
        assertTrue(first, first.contains("appid=app1") && first.contains("pkg=" + app.getPackageName()));
        // the host has no Play services, so the advertising id can't be read: the listener hears the SDK's failure code
        waitFor(() -> failure.get() != 0);
        assertEquals(10000, failure.get());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof PackageInstallReceiver
                        && r.getIntentFilter().hasAction("android.intent.action.PACKAGE_ADDED")));

        FlatAdSDK.initialize(app, "app1", TOKEN, listener);
        waitFor(() -> server.bodies("/api/tracker/config/sdk_conf").size() == 2);
        assertTrue(server.bodies("/api/tracker/config/sdk_conf").get(1).contains("lastupdatetime=t1"));
    }
}
