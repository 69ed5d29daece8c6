/*
 * Sends the broadcast the network receiver listens for and checks its two effects: a
 * NETWORK_CHANGED event carrying true, and a new remote config request to the local server. The
 * real connectivity manager is registered under the service name the receiver looks up. tearDown
 * clears the config URL and shuts the server.
 */
package com.appsflyer.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import events.EventBus;
import events.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network receiver the app registers at its start; its action and the network service have hidden names (""). */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerNetworkChangedReceiverTest {
    /**
     * Serves the one config answer requested by the receiver.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        remoteconfig.RemoteConfigFetcher.configUrl = null;
        server.shutdown();
    }

    @Test
    public void networkBackFetchesTheConfigAgainAndTellsTheReconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        List<Object> network = new ArrayList<>();
        EventBus.getInstance().register((type, available) -> network.add(available), EventType.NETWORK_CHANGED);
        // Only the request's path is checked, so the body's content does not matter to the
        // assertions.
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        remoteconfig.RemoteConfigFetcher.configUrl = server.url("/config").toString();

        app.sendBroadcast(new Intent(""));
        // The broadcast is delivered on the main looper, which must be idled before the events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Boolean.TRUE), network);
        // takeRequest waits up to 5 s because the fetch can finish after the looper has gone idle.
        assertEquals("/config", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }
}
