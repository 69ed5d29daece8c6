package app.ads.sdk.manager.model;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.sdk.util.AdUtils;
import app.ads.sdk.download.db.DatabaseHelper;
import app.ads.sdk.download.tag.DownloadTag;
import app.ads.sdk.download.task.DownloadTask;
import app.download.manager.DownloadManager;

/** A download the manager holds, with its task record and the callbacks (by key) that hear of it. */
public class DownloadItem {
    public final DownloadTask task;
    /**
     * Concurrent map, so callbacks can be added or removed while the main thread iterates.
     */
    public final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Every callback runs on the main looper, never on the download thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadItem(DownloadTask task) {
        this.task = task;
    }

    /** A new task for the tag's URL, saved under the URL's file name in the manager's folder. */
    public DownloadItem(String key, DownloadTag tag) {
        this(new DownloadTask());
        task.tag = key;
        task.url = tag.url;
        task.folder = DownloadManager.getInstance().getDownloadDir();
        task.fileName = AdUtils.getFileName(tag.url);
    }

    /**
     * Downloads in the background, going on from what a paused or failed try left in the file. A
     * finished download only tells of its file again; a waiting or running one is left as it is.
     */
    public void start() {
        // A finished task whose file is gone falls through and downloads again.
        if (task.status == 5 && new File(task.path).exists()) {
            post(callback -> callback.onComplete(new File(task.path), task));
            return;
        }
        // Waiting or running: no second run is queued.
        if (task.status == 1 || task.status == 2) return;
        // The path is fixed on the first start; later starts reuse it, so a resume appends to the
        // same file.
        if (task.path == null) task.path = new File(task.folder, task.fileName).getAbsolutePath();
        task.status = 1;
        // Saved as waiting before it is queued, so the record holds even before a thread picks it
        // up.
        DatabaseHelper.getInstance().saveTask(task);
        DownloadManager.getInstance().getCurrentDetail().executor.execute(this::download);
    }

    // one run at a time: a run resumed at once after a pause waits until the paused one has closed its file
    private synchronized void download() {
        // Paused or removed while queued: the run ends without touching the file.
        if (task.status != 1) return;
        File file = new File(task.path);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            // Resumes from the bytes on disk; 1,000,000 bytes already there sends
            // "bytes=1000000-".
            if (file.length() > 0) connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            // 206 means the range was honoured and the body is appended; any other success starts
            // the file over.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            task.downloadedSize = append ? file.length() : 0;
            long length = connection.getContentLengthLong();
            // Total is the bytes held plus the bytes left: 1,000,000 + 4,000,000 = 5,000,000, or
            // -1 when the length is unknown.
            task.totalSize = length < 0 ? -1 : task.downloadedSize + length;
            // A pause while connecting ends the run here, before onStart.
            if (task.status != 1) return;
            task.status = 2;
            post(callback -> callback.onStart(task));
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long markTime = System.currentTimeMillis(), markSize = task.downloadedSize;
                // Status is checked before each read, so a pause stops within one buffer.
                for (int n; task.status == 2 && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - markTime >= 500) {
                        // Bytes a second over the last window of at least 500 ms: 300,000 bytes in
                        // 600 ms gives 500,000.
                        task.speed = (task.downloadedSize - markSize) * 1000 / (now - markTime);
                        task.progress = task.totalSize > 0 ? (float) task.downloadedSize / task.totalSize : 0;
                        markTime = now;
                        markSize = task.downloadedSize;
                        // Null only refreshes onProgress for each callback.
                        post(null);
                    }
                }
            }
            // Paused or removed mid-transfer: the partial file stays, and no completion is sent.
            if (task.status != 2) return;
            task.status = 5;
            task.progress = 1;
            task.speed = 0;
            DatabaseHelper.getInstance().saveTask(task);
            post(callback -> callback.onComplete(file, task));
        } catch (IOException e) {
            // HTTP errors of 400 and up land here too; the partial file stays so the next start
            // resumes.
            task.status = 4;
            task.speed = 0;
            DatabaseHelper.getInstance().saveTask(task);
            post(callback -> callback.onError(task));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** A waiting or running download stops; start goes on from where it stopped. */
    public void pause() {
        // Any other state is left alone, and no callback is sent.
        if (task.status == 1 || task.status == 2) {
            task.status = 3;
            task.speed = 0;
            DatabaseHelper.getInstance().saveTask(task);
            post(callback -> callback.onPause(task));
        }
    }

    /** The task is dropped: it no longer downloads. */
    public void removeTask(DownloadTask removed) {
        // pause stops this item's own task; removed gets only status 0 and onCancel.
        pause();
        removed.status = 0;
        post(callback -> callback.onCancel(removed));
    }

    /** Tells each callback on the main thread, then lets it show the task's state. */
    private void post(Call call) {
        // Callbacks run later and read the task's fields as they are then, not as they were when
        // posted.
        mainHandler.post(() -> {
            for (DownloadCallback callback : callbacks.values()) {
                if (call != null) call.on(callback);
                callback.onProgress(task);
            }
        });
    }

    private interface Call {
        void on(DownloadCallback callback);
    }
}
