/*
 * Tests APK downloads started through AdJsBridge.addTask. LocalAdServer serves 40000 random bytes,
 * and the manager writes them to a file and starts an install through a file provider. The task is
 * then listed in DownloadListAdapter, and its file and database row are removed once a
 * package-added broadcast names its app. The same test then pauses a throttled download and
 * resumes it with a Range request. Two smaller tests bind a finished task that has no download
 * info, and check that both completion and a tap start an install.
 */
package app.download.manager;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.response.AdContent;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.download.list.DownloadListAdapter;
import ad.sdk.core.ApkInstaller;
import ad.sdk.util.AdUtils;
import app.ad.jsbridge.AdJsBridge;
import app.ads.sdk.download.db.DatabaseHelper;
import app.ads.sdk.download.task.DownloadTask;
import app.ads.sdk.manager.model.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private LocalAdServer server;
    private Application app;
    private Activity activity;
    /**
     * Filled from Random with seed 7, so the bytes are the same on every run.
     */
    private final byte[] apk = new byte[40_000];

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        // The activity serves as the context for the list adapter and its rows; the application is
        // taken from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
        new Random(7).nextBytes(apk);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The download list's row of the download of that URL. */
    private DownloadListAdapter.DownloadViewHolder listed(String url) {
        // Rebuilds the adapter from the tasks in the database and creates one holder. It binds
        // only rows whose URL matches; with no match the holder comes back unbound, and with
        // several the last match wins.
        DownloadListAdapter adapter = new DownloadListAdapter(activity);
        adapter.items = DownloadManager.wrapTasks(DatabaseHelper.getInstance().loadTasks());
        DownloadListAdapter.DownloadViewHolder holder = (DownloadListAdapter.DownloadViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        for (int i = 0; i < adapter.items.size(); i++) {
            // Binding the same holder again overwrites the previous row's content.
            if (adapter.items.get(i).task.url.equals(url)) adapter.onBindViewHolder(holder, i);
        }
        return holder;
    }

    private static byte[] read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPageStartedDownloadInstallsIsListedCleanedUpOnceItsAppIsAddedAndGoesOnAfterAPause() throws Exception {
        server.answers.put("/space.apk", new MockResponse().setBody(new Buffer().write(apk)));
        AdContent ad = new AdContent();
        ad.req_id = "d1";
        ad.ad_type = "interactive";
        String url = server.url("/space.apk");
        // what the ad page's script calls
        new AdJsBridge(ad, null).addTask("Space Run", url, "space.apk", "", 0, "com.example.space", "game");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // read it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI uses the file provider's authority with a download path segment and the
        // file name passed to addTask.
        assertEquals("content://com.android.game.download.fileprovider/download/space.apk", install.getDataString());
        String key = AdUtils.hashKey(url);
        // Tasks are keyed by AdUtils.hashKey(url), and installMap maps the package name to that
        // same key.
        assertEquals(key, ApkInstaller.installMap.get("com.example.space"));
        File file = new File(DownloadManager.getInstance().activeTasks.get(key).task.path);
        assertArrayEquals(apk, read(file));

        DownloadListAdapter.DownloadViewHolder holder = listed(url);
        assertEquals("Space Run", holder.name.getText().toString());
        // A finished row shows "install", and tapping it starts the same install intent again.
        assertEquals("install", holder.startButton.getText().toString());
        holder.startButton.performClick();
        assertEquals(install.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());

        // The package: URI names the app given to addTask. The file, the active task and the
        // database row are all expected to go, and the install is expected in the logs.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.space")));
        waitFor(() -> !file.exists());
        assertNull(DownloadManager.getInstance().activeTasks.get(key));
        assertTrue(DatabaseHelper.getInstance().loadTasks().isEmpty());
        waitFor(() -> logged("act=installed"));

        // (one test: the manager and its folder are made once a process)
        // a paused download goes on from where it stopped
        server.answers.put("/slow.apk", new MockResponse().setBody(new Buffer().write(apk)).throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        url = server.url("/slow.apk");
        new AdJsBridge(new AdContent(), null).addTask("Slow", url, "slow.apk", "", 0, "com.example.slow", "game");
        // The item is read right after addTask, so the task is expected to be registered before
        // addTask returns.
        DownloadItem item = DownloadManager.getInstance().activeTasks.get(AdUtils.hashKey(url));
        waitFor(() -> item.task.downloadedSize > 0);
        DownloadListAdapter.DownloadViewHolder row = listed(url);
        assertEquals("pause", row.startButton.getText().toString());
        row.startButton.performClick();
        assertEquals("continue", row.startButton.getText().toString());
        File partial = new File(item.task.path);
        long kept;
        // Samples the partial file's length every 300 ms until it stops changing, so kept is the
        // size at which writing really stopped.
        do {
            kept = partial.length();
            Thread.sleep(300);
        } while (partial.length() != kept);
        assertTrue(kept > 0 && kept < apk.length);

        // The resumed answer is a 206 carrying only the remaining bytes. For example, if kept is
        // 10240, the body is bytes 10240 to 39999.
        server.answers.put("/slow.apk", new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(Arrays.copyOfRange(apk, (int) kept, apk.length))));
        row.startButton.performClick();
        waitFor(() -> row.startButton.getText().toString().equals("install"));
        // The reduce keeps the last /slow.apk request, which must ask for the range starting at
        // kept, for example "bytes=10240-".
        assertEquals("bytes=" + kept + "-", server.received.stream().filter(r -> r.getPath().equals("/slow.apk"))
                .reduce((first, second) -> second).get().getHeader("Range"));
        // The whole file must equal the source bytes, so the resumed part was appended after the
        // kept bytes.
        assertArrayEquals(apk, read(partial));
    }

    /** The row of a finished download whose task has no download info. */
    private DownloadListAdapter.DownloadViewHolder finishedWithoutInfo() {
        // Status 5 is the value under test for a finished task. No file is created at the path.
        DownloadTask task = new DownloadTask();
        task.tag = "k-none";
        task.status = 5;
        // in the manager's folder, the one the install's file provider was first read with
        task.path = DownloadManager.getInstance().getDownloadDir() + "none.apk";
        DownloadListAdapter adapter = new DownloadListAdapter(activity);
        adapter.items = List.of(new DownloadItem(task));
        DownloadListAdapter.DownloadViewHolder holder = (DownloadListAdapter.DownloadViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void aDownloadWithoutItsInfoInstallsWhenItCompletes() {
        DownloadItem item = finishedWithoutInfo().item;
        // Calls the callback registered under the task's tag "k-none" directly, with a File for
        // the task's path.
        item.callbacks.get("k-none").onComplete(new File(item.task.path), item.task);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void aFinishedDownloadWithoutItsInfoInstallsOnATap() {
        // Tapping the finished row must start an install even without download info.
        finishedWithoutInfo().startButton.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    private boolean logged(String part) {
        try {
            return server.logs().stream().anyMatch(l -> l.contains(part));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
