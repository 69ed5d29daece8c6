package com.torrono.sdk;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.robolectric.shadows.ShadowLooper;

import ad.sdk.core.NetworkHelper;

/** The ad server and log server of the SDK's tests: answers by path (200 and no body by default) and keeps what it got. */
public class LocalAdServer {
    /**
     * 16 ASCII characters, so 16 bytes: usable both as an AES-128 key and as the 16-byte CBC IV in
     * logs.
     */
    public static final String TOKEN = "0123456789abcdef";
    public final MockWebServer server = new MockWebServer();
    public final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> received = new CopyOnWriteArrayList<>();

    public LocalAdServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                // Answers are keyed by path without the query string. An unknown path gets 200
                // with an empty body.
                MockResponse answer = answers.get(request.getPath().split("\\?")[0]);
                return answer != null ? answer : new MockResponse();
            }
        });
        // Port 0 lets the system pick a free port, so test classes running one after another don't
        // collide.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Both the API and the log server point here, so config, ad and log requests are all
        // recorded together.
        FlatAdSDK.apiServer = FlatAdSDK.logServer = "http://127.0.0.1:" + server.getPort();
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void answer(String path, String body) {
        answers.put(path, new MockResponse().setBody(body));
    }

    /** Serves a small PNG at the path. */
    public void servePng(String path) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        answers.put(path, new MockResponse().setBody(new Buffer().write(png.toByteArray())));
    }

    /** The bodies of what came to the path, as text. */
    public List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : received) {
            // The body is cloned before it is read, so reading it doesn't use it up and bodies can
            // be asked for again.
            if (request.getPath().split("\\?")[0].equals(path)) bodies.add(request.getBody().clone().readUtf8());
        }
        return bodies;
    }

    /** The log lines that reached the log server, decrypted with the app token. */
    public List<String> logs() throws Exception {
        List<String> logs = new ArrayList<>();
        for (String body : bodies("/tracking/sdk_log")) {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TOKEN.getBytes(), "AES"), new IvParameterSpec(TOKEN.getBytes()));
            // NoPadding leaves the sender's padding in the text, and trim drops trailing
            // characters at or below space.
            logs.add(new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT))).trim());
        }
        return logs;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Callbacks posted to the main looper only run when a test idles it, so each round
            // runs them before checking again.
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Waits (5 s at most) for the SDK's log posts under way, so none of them retries at the next test's server. */
    public void shutdown() throws IOException, InterruptedException {
        // A cast: this only works while the SDK's executor is a ThreadPoolExecutor.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) NetworkHelper.executor;
        long end = System.currentTimeMillis() + 5_000;
        // It gives up after 5 s rather than failing, and shuts the server down either way.
        while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        server.shutdown();
    }
}
