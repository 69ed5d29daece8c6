/*
 * Gives each Robolectric test of the SDK a local MockWebServer and an SDK in a new state. Before
 * every test it nulls the static instance field of six singleton classes. It then installs a
 * dispatcher that records every request and answers it from per-path queues, starts the server on
 * a free loopback port and points API.BASE_URL at its /api/ig/ path. Subclasses register answers
 * with answer and json, count calls with hits, and call startSdk, which answers the init endpoint,
 * initializes the SDK and polls waitFor until the SDK reports it is initialized. The server is
 * shut down after each test.
 */
package com.fenreria.sdk;

import android.app.Application;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.chrometabs.ChromeTabsManager;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;

import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad server on 127.0.0.1 and a fresh SDK for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class FenreRiaTestBase {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Holds every request the dispatcher sees, in arrival order; it is a copy-on-write list
     * because the dispatcher adds from server threads while the test thread reads.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Holds, per encoded path, the responses still to give; the last one is kept and repeated.
     */
    private final Map<String, Deque<MockResponse>> answers = new ConcurrentHashMap<>();
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling each singleton's static instance field makes the next getInstance build a new
        // object, so state from an earlier test does not carry over; getDeclaredField throws if a
        // listed class has no field named instance.
        for (Class<?> c : new Class<?>[]{FenreRiaSdk.class, StatsHelper.class, URLDiskCache.class,
                SspAssetCache.class, RewardedVideoCacheManager.class, ChromeTabsManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Lookup is by encoded path only, so query strings don't affect the choice; a path
                // with no answer gets 404.
                Deque<MockResponse> queue = answers.get(request.getRequestUrl().encodedPath());
                if (queue == null) {
                    return new MockResponse().setResponseCode(404);
                }
                // Polls while more than one response is left and only peeks at the last, so
                // answer(p, a, b) gives a, then b for every later call.
                return queue.size() > 1 ? queue.poll() : queue.peek();
            }
        });
        // Port 0 lets the system pick a free port; url reads it back with getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // This must run after start, because url needs the chosen port.
        API.BASE_URL = url("/api/ig/");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** Answers path with these responses in turn, the last one from then on. */
    protected void answer(String path, MockResponse... responses) {
        answers.put(path, new ArrayDeque<>(Arrays.asList(responses)));
    }

    protected static MockResponse json(String body) {
        // Lets tests write JSON with single quotes: {'code':0} becomes {"code":0}; every single
        // quote is replaced, so a body can't carry a literal one.
        return new MockResponse().setBody(body.replace('\'', '"'));
    }

    protected long hits(String path) {
        return requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).count();
    }

    /** Runs the main looper until the condition holds; the SDK's work runs on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up with an AssertionError after ten seconds; each round idles the main looper so
        // posted callbacks run, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void initSdk(SdkInitializationListener listener) {
        FenreRiaSdk.initialize(app, new SdkConfiguration.Builder().appKey("key").appSecret("secret").build(), listener);
    }

    protected void startSdk() {
        // The init answer is registered before initialize so the SDK's first request finds it
        // instead of a 404.
        answer("/api/ig/sdk/init", json("{'code':0,'uid':'u-1','publisher_flag':1}"));
        initSdk(null);
        waitFor(FenreRiaSdk::isInitialized);
    }
}
