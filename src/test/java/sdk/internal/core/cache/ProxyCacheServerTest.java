/*
 * Tests a caching HTTP proxy against LocalAdServer, a mock HTTP server made fresh for each test
 * and shut down after it. One helper stocks the server with generated bytes, and another fetches
 * them through the proxy's loopback port. The tests check whole and ranged replies, the cached
 * file, a single fetch from the source, and eviction past a size limit.
 */
package sdk.internal.core.cache;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.store.NoopKeyValueStore;
import app.cache.file.LimitedCache;
import app.cache.file.UrlFileNamer;
import app.net.params.EmptyMapProvider;

@RunWith(RobolectricTestRunner.class)
public class ProxyCacheServerTest {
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

    private byte[] video(String path, int size) {
        byte[] bytes = new byte[size];
        // Byte i is i * 7 plus the path length, kept to its low eight bits, so different offsets
        // and paths give different content: for "/v.mp4", six characters long, the bytes start 6,
        // 13, 20.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7 + path.length());
        server.answers.put(path, new MockResponse().setBody(new Buffer().write(bytes)));
        return bytes;
    }

    /** What the proxy serves for the source URL, addressed as the ad loader writes it. */
    private static byte[] play(ProxyCacheServer proxy, String source, String range) throws Exception {
        URL url = new URL(String.format("http://%s:%d/%s", "127.0.0.1", proxy.port, URLEncoder.encode(source, "utf-8")));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        // A request with a Range header must get 206 Partial Content and one without must get 200,
        // or the test fails before any body is read.
        assertEquals(range == null ? 200 : 206, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void proxyFetchesAVideoOnceKeepsItAndServesItAndItsRanges() throws Exception {
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
        ProxyCacheServer proxy = FlatAdSDK.getProxy();
        assertTrue(proxy.isRunning());
        byte[] video = video("/v.mp4", 20_000);
        String source = server.url("/v.mp4");

        assertArrayEquals(video, play(proxy, source, null));
        File cached = new File(proxy.config.cacheDir, proxy.config.nameGenerator.fileNameFor(source));
        assertEquals(20_000, cached.length());
        // An open range from 15000 on a 20000-byte body gives the last 5000 bytes, indices 15000
        // to 19999.
        assertArrayEquals(Arrays.copyOfRange(video, 15_000, 20_000), play(proxy, source, "bytes=15000-"));
        // The server holds one entry for the path, so the ranged reply did not make the proxy
        // fetch the source again.
        assertEquals(1, server.bodies("/v.mp4").size());
    }

    @Test
    public void cacheDropsTheLeastRecentlyUsedFilesPastItsLimit() throws Exception {
        File dir = new File(app.getCacheDir(), "limited");
        // A 150-byte limit with two 100-byte videos: 200 bytes cached passes it, so one file must
        // go.
        LimitedCache limit = new LimitedCache(150);
        ProxyCacheServer proxy = new ProxyCacheServer(new HttpProxyConfig(dir, new UrlFileNamer(), limit,
                new NoopKeyValueStore(), new EmptyMapProvider()));
        video("/a.mp4", 100);
        video("/b.mp4", 100);
        File a = new File(dir, new UrlFileNamer().fileNameFor(server.url("/a.mp4")));
        File b = new File(dir, new UrlFileNamer().fileNameFor(server.url("/b.mp4")));

        play(proxy, server.url("/a.mp4"), null);
        // Waits on an empty task sent to the cache's executor, so the test moves on only after
        // work queued there earlier has run, given that the executor runs tasks in order.
        limit.executor.submit(() -> null).get();
        // Back-dating a by 60 s makes it the less recently used file, so passing the limit removes
        // a and not b, even if both were written in the same clock tick.
        a.setLastModified(System.currentTimeMillis() - 60_000);
        play(proxy, server.url("/b.mp4"), null);
        limit.executor.submit(() -> null).get();
        assertFalse(a.exists());
        assertTrue(b.exists());
    }
}
