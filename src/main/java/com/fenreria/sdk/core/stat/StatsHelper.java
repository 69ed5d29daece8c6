/*
 * Collects StatsEvent records and posts them as JSON to a URL that StatsConfig supplies, either at
 * once or later from local storage. asyncInsertStat runs on the single-threaded storeExecutor and
 * appends each event as one JSON line to the disk store's current file, falling back to the
 * in-memory buffer. Once either store grows past MAX_LOG_FILE_LENGTH, its contents are handed over
 * for upload. startUpload queues one ResumeUploadTask per pending memory log and per disk file
 * whose name starts with "upload"; each task reads the lines, builds one body with buildUploadBody
 * and posts it on uploadExecutor. UploadTask posts events directly and, on failure, routes them
 * back through asyncInsertStat; initialize must run before any of the async or upload entry points
 * do anything.
 */
package com.fenreria.sdk.core.stat;

import app.stats.store.DiskLogStore;
import app.stats.store.MemoryLogBuffer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.net.http.Http;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the single process-wide instance whose config, stores and executors the static methods
 * reach through the instance field.
 */
public class StatsHelper {
    public static final String LTAG = "Stats";
    public static final int LOG_TYPE_UI = 0;
    public static final int LOG_TYPE_SO = 1;
    /**
     * Rotation threshold, compared with the disk file length in bytes and with the memory buffer
     * length in chars.
     */
    public static final long MAX_LOG_FILE_LENGTH = 10240;
    /**
     * Set only by the first initialize; the async and upload entry points return early while it is
     * null.
     */
    public static StatsHelper instance;

    public final StatsConfig config;
    public final MemoryLogBuffer memoryLog; // memory log, fallback when the disk insert fails.
    public final DiskLogStore diskLog; // disk log, its files are uploaded by startUpload.
    /**
     * A single thread, so inserts, file rotation, buffer flushes and the listing of upload files
     * run one at a time in submission order.
     */
    public final ExecutorService storeExecutor;
    /**
     * A cached pool, so each upload task can run on its own thread in parallel with the others.
     */
    public final ExecutorService uploadExecutor;

    /**
     * needUploadLog filters events before they are stored or sent; requestUrl and requestHeaders
     * are asked again for each body, and getExtraParams becomes top-level fields of every body.
     */
    public interface StatsConfig {
        String getSource();

        String getProcessName();

        boolean needUploadLog(StatsEvent event);

        String requestUrl(String content);

        Map<String, String> requestHeaders(String content);

        Map<String, Object> getExtraParams();
    }

    /**
     * Only the first call takes effect; later calls keep the existing instance and ignore the
     * config they pass.
     */
    public static void initialize(Context context, StatsConfig c) {
        if (instance != null) {
            return;
        }
        instance = new StatsHelper(context, c);
    }

    public static boolean isInitialized() {
        if (instance == null) {
            Log.e("FenreRia", "Stats not initialized.");
            return false;
        }
        return true;
    }

    /**
     * The whole array is handled in one task on storeExecutor, so the caller never blocks on file
     * I/O.
     */
    public static void asyncInsertStat(final StatsEvent[] events) {
        if (!isInitialized()) return;
        instance.storeExecutor.execute(new Runnable() {
            public void run() {
                for (StatsEvent e : events) {
                    if (!StatsHelper.isInitialized()) {
                        continue;
                    }
                    // Events the config rejects are logged and dropped here, before any store is
                    // touched.
                    if (!StatsHelper.instance.config.needUploadLog(e)) {
                        Log.w("Stats", "event not insert: " + e.getEventName());
                    } else {
                        String logStr = e.toJsonTree().toString();
                        DiskLogStore store = StatsHelper.instance.diskLog;
                        boolean disk = false;
                        if (store.directory != null) {
                            File file = new File(store.storeFile);
                            // rotate the current file once it grows past the limit
                            if (file.exists() && file.length() > MAX_LOG_FILE_LENGTH) {
                                // startUpload queues its disk listing on this same single thread,
                                // so that listing runs only after this insert task finishes.
                                store.moveStoreFilesToUpload();
                                StatsHelper.startUpload();
                            }
                            boolean fileReady = true;
                            // Checked after the rotation step, which may have changed the file at
                            // storeFile; a false result from createNewFile leaves disk unset, so
                            // the event goes to memory.
                            if (!file.exists() || file.isDirectory()) {
                                try {
                                    fileReady = file.createNewFile();
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                    fileReady = false;
                                }
                            }
                            if (fileReady) {
                                disk = DiskLogStore.appendLine(file, logStr);
                            }
                        } else {
                            Log.e("Stats DiskLog", "insertLog error: mStorePath is null");
                        }
                        // Memory catches three cases: no directory, a failed file create and a
                        // failed append.
                        if (!disk) {
                            Log.e("Stats", "disk log cache insert error");
                            MemoryLogBuffer memory = StatsHelper.instance.memoryLog;
                            // The size check, flush and append happen as one step with respect to
                            // any other code locking the same buffer object.
                            synchronized (memory) {
                                if (memory.storeBuffer.length() > MAX_LOG_FILE_LENGTH) {
                                    memory.flushBuffer();
                                    StatsHelper.startUpload();
                                }
                                // The newline goes only between records, so ResumeUploadTask's
                                // split on newlines yields one JSON event per line and no empty
                                // first element.
                                if (memory.storeBuffer.length() > 0) {
                                    memory.storeBuffer.append("\n");
                                }
                                memory.storeBuffer.append(logStr);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Sends the accepted events at once without storing them; filtering runs on the caller's
     * thread and only the post runs on uploadExecutor.
     */
    public static void asyncUploadStats(StatsEvent[] events) {
        if (!isInitialized()) return;
        List<StatsEvent> list = new ArrayList();
        for (StatsEvent e : events) {
            if (!instance.config.needUploadLog(e)) {
                Log.w("Stats", "event not insert: " + e.getEventName());
            } else {
                list.add(e);
            }
        }
        // Even an empty list is submitted; UploadTask returns before any request in that case.
        instance.uploadExecutor.execute(new StatsHelper.UploadTask(instance.config, list.toArray(new StatsEvent[0])));
    }

    public static void startUpload() {
        if (!isInitialized()) return;
        // requestUrl(null) only checks that some URL exists; each upload task calls it again with
        // its actual body.
        if (instance.config == null || TextUtils.isEmpty(instance.config.requestUrl(null))) {
            Log.e("Stats", "startUpload, request url is empty.");
        } else {
            // Keys are copied first so upload tasks changing activeLogs do not disturb the loop.
            ArrayList<String> uploadingLogs = new ArrayList<>();
            Enumeration<String> keys = instance.memoryLog.activeLogs.keys();
            while (keys.hasMoreElements()) {
                uploadingLogs.add(keys.nextElement());
            }
            Iterator<String> iterator = uploadingLogs.iterator();

            String fileName;
            while (iterator.hasNext()) {
                fileName = iterator.next();
                // One task per memory log key; each task marks the log, reads it, then removes or
                // resumes it.
                instance.uploadExecutor.execute(new StatsHelper.ResumeUploadTask(instance.config, instance.memoryLog, fileName));
            }

            // The disk listing is queued on storeExecutor, so it sees the files only after earlier
            // inserts and rotations have finished.
            instance.storeExecutor.execute(new Runnable() {
                public void run() {
                    DiskLogStore store = instance.diskLog;
                    List<String> uploadingLogs = new ArrayList<>();
                    if (store.directory != null) {
                        File dir = new File(store.directory);
                        if (dir.exists()) {
                            File[] files = dir.listFiles();
                            if (files != null) {
                                // pending upload files, ".tmp" files are skipped
                                for (File logFile : files) {
                                    if (logFile.getName().startsWith("upload") && !logFile.getName().endsWith(".tmp")) {
                                        uploadingLogs.add(logFile.getName());
                                    }
                                }
                            }
                        }
                    }
                    Iterator<String> iterator = uploadingLogs.iterator();

                    while (iterator.hasNext()) {
                        String fileName = iterator.next();
                        // Each pending disk file gets its own upload task, so several files can be
                        // posted in parallel.
                        instance.uploadExecutor.execute(new StatsHelper.ResumeUploadTask(instance.config, instance.diskLog, fileName));
                    }

                }
            });
        }
    }

    /**
     * Flushes the memory buffer and moves the disk files for upload but starts no request; running
     * on storeExecutor orders it after the inserts already queued.
     */
    public static void moveStoredLogsToUpload() {
        if (!isInitialized()) return;
        instance.storeExecutor.execute(new Runnable() {
            public void run() {
                instance.memoryLog.flushBuffer();
                instance.diskLog.moveStoreFilesToUpload();
            }
        });
    }

    /**
     * The process name comes from config, or from /proc when config returns null; it sets
     * main-process mode by equality with the package name.
     */
    public StatsHelper(Context context, StatsConfig config) {
        this.config = config;
        String storagePath = getStoreDir(context);
        memoryLog = new MemoryLogBuffer();
        String pName = config.getProcessName();

        if (pName == null) {
            pName = readProcessName();
        }

        // A null name from readProcessName makes this false.
        boolean isMainProcess = TextUtils.equals(pName, context.getPackageName());
        diskLog = new DiskLogStore(isMainProcess, pName, storagePath);
        storeExecutor = Executors.newSingleThreadExecutor();
        uploadExecutor = Executors.newCachedThreadPool();

    }

    /**
     * Tries files/Stats, then externalCache/Stats. Returns null when both fail, and
     * DiskLogStore then gets a null path, which sends every record to memory.
     */
    public static String getStoreDir(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "Stats");
        if (!file.exists() || !file.isDirectory()) {
            if (file.mkdirs()) {
                file.setReadable(true, false);
                file.setExecutable(true, false);
            }
        }

        // This also covers a first path whose mkdirs failed; after the fallback, only an existing
        // directory or a successful mkdirs yields a path.
        if (!file.isDirectory()) {
            file = new File(context.getExternalCacheDir() + File.separator + "Stats");
            if (!file.exists() || !file.isDirectory()) {
                if (!file.mkdirs()) {
                    return null;
                }

                file.setReadable(true, false);
                file.setExecutable(true, false);
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Reads this process's cmdline, e.g. "com.example.app" followed by a NUL byte, and trim strips
     * the NUL. An empty file makes readLine return null, the trim throws, and the catch returns
     * null.
     */
    public static String readProcessName() {
        File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
        try (BufferedReader mBufferedReader = new BufferedReader(new FileReader(file))) {
            String processName = mBufferedReader.readLine().trim();
            return processName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one JSON body: the extra params as top-level fields, then one array per module. Each
     * array holds that module's events, e.g. two events of module "ad" become
     * "ad":[{event,eventMs,data},{event,eventMs,data}].
     */
    public static String buildUploadBody(StatsHelper.StatsConfig config, JsonElement[] events) {
        JsonObject all = new JsonObject();
        Iterator<Entry<String, Object>> param = config.getExtraParams().entrySet().iterator();

        while (param.hasNext()) {
            Entry<String, Object> next = param.next();
            String key = next.getKey();
            Object val = next.getValue();
            // Only String, Boolean, Number and Character values are kept; null values and other
            // types are skipped silently.
            if (val instanceof String) {
                all.addProperty(key, (String) val);
            } else if (val instanceof Boolean) {
                all.addProperty(key, (Boolean) val);
            } else if (val instanceof Number) {
                all.addProperty(key, (Number) val);
            } else if (val instanceof Character) {
                all.addProperty(key, (Character) val);
            }
        }

        // group the events by module
        Map<String, JsonArray> modules = new HashMap();

        for (JsonElement e : events) {
            try {
                // Non-object elements are skipped by this check, and an object without "module"
                // throws on the next line and is dropped by the catch.
                if (e.isJsonObject()) {
                    JsonObject json = e.getAsJsonObject();
                    String module = json.get("module").getAsString();
                    // This removal changes the caller's element, so the module appears only as the
                    // array's key in the body.
                    json.remove("module");
                    JsonArray array = modules.get(module);
                    if (array == null) {
                        array = new JsonArray();
                        modules.put(module, array);
                    }

                    array.add(json);
                }
            } catch (Exception ignored) {
            }
        }

        Iterator<Entry<String, JsonArray>> j = modules.entrySet().iterator();

        while (j.hasNext()) {
            Entry<String, JsonArray> next = j.next();
            // Module arrays are added after the params, so a module named like a param key
            // replaces that param.
            all.add(next.getKey(), next.getValue());
        }

        return all.toString();
    }

    /**
     * Uploads one stored log from either store, named by fileName, through the LogStore steps.
     */
    public static class ResumeUploadTask implements Runnable {
        public final StatsConfig config;
        public final LogStore store;
        public final String fileName;

        public ResumeUploadTask(StatsConfig config, LogStore store, String fileName) {
            this.config = config;
            this.store = store;
            this.fileName = fileName;
        }

        public void run() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.fileName).append(", startUpload");
            this.store.markUploading(this.fileName);

            try {
                sb = new StringBuilder();
                sb.append(this.fileName).append(", upload file: ").append(this.fileName);
                // A null read ends the task without removing or resuming the log.
                String contentFromFile = this.store.readLog(this.fileName);
                if (contentFromFile == null) {
                    sb = new StringBuilder();
                    sb.append(this.fileName).append(", getUploadingLog null");
                } else {
                    // One event per line, matching how inserts join records; lines that fail to
                    // parse are dropped by buildElements.
                    String[] elements = contentFromFile.split("\n");
                    JsonElement[] elementJson = this.buildElements(elements);
                    String content = StatsHelper.buildUploadBody(this.config, elementJson);
                    byte[] bs = content.getBytes();
                    sb = new StringBuilder();
                    sb.append("UploadStats, bytes: ").append(bs.length).append(", zipBytes: ").append(0);
                    String uploadUrl = this.config.requestUrl(content);
                    Http.HttpBuilder builder = new Http.HttpBuilder(uploadUrl);
                    builder.header("Content-Type", "application/json;charset=UTF-8");
                    builder.body(bs);
                    Map<String, String> headers = this.config.requestHeaders(content);
                    if (headers != null) {
                        Iterator<Entry<String, String>> headerIterator = headers.entrySet().iterator();

                        while (headerIterator.hasNext()) {
                            Entry<String, String> item = headerIterator.next();
                            builder.header(item.getKey(), item.getValue());
                        }
                    }

                    sb = new StringBuilder();
                    sb.append("UploadStats: ").append(uploadUrl).append("\n").append(headers).append("\n").append(content);
                    Http.HttpResult<String> r = builder.build().postExt();
                    // Only code 200 counts as success; any other code, other 2xx codes included,
                    // calls resumeLog instead of removeUploadedLog.
                    if (r.code == 200) {
                        boolean remove = this.store.removeUploadedLog(this.fileName);
                        sb = new StringBuilder();
                        sb.append(this.fileName).append(", upload success, remove uploading: ").append(remove);
                    } else {
                        boolean resume = this.store.resumeLog(this.fileName);
                        sb = new StringBuilder();
                        sb.append(this.fileName).append(", upload failed: ").append(r.code).append(r.data).append(", resume file name: ").append(resume);
                        Log.e("Stats", sb.toString());
                    }
                }
            } catch (Exception ex) {
                // Any exception, from body building or from the HTTP call, also resumes the log.
                boolean resume = this.store.resumeLog(this.fileName);
                sb = new StringBuilder();
                sb.append(this.fileName).append(", upload failed: ").append(ex.getMessage()).append(", resume file name: ").append(resume);
                Log.e("Stats", sb.toString());
            }

        }

        private JsonElement[] buildElements(String[] elements) {
            List<JsonElement> elementJsonList = new LinkedList();
            int count = elements.length;

            for (int i = 0; i < count; ++i) {
                String value = elements[i];

                try {
                    JsonElement json = (new JsonParser()).parse(value);
                    elementJsonList.add(json);
                } catch (Exception ignored) {
                    // skip lines that are not valid json
                }
            }

            return elementJsonList.toArray(new JsonElement[0]);
        }
    }

    /**
     * Posts events held in memory directly, as queued by asyncUploadStats, with no stored log
     * behind them.
     */
    public static class UploadTask implements Runnable {
        public final StatsConfig config;
        public final StatsEvent[] events;

        public UploadTask(StatsConfig config, StatsEvent[] events) {
            this.config = config;
            this.events = events;
        }

        public void run() {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("UploadStats, startUpload: ").append(this.events.length);
            try {
                // An empty array, e.g. when every event was filtered out, returns before any
                // request.
                if (this.events.length == 0) {
                    return;
                }

                JsonElement[] elementJson = this.buildElements(this.events);
                String content = StatsHelper.buildUploadBody(this.config, elementJson);
                byte[] bs = content.getBytes();
                messageBuilder = new StringBuilder();
                messageBuilder.append("UploadStats, bytes: ").append(bs.length).append(", zipBytes: ").append(0);
                String uploadUrl = this.config.requestUrl(content);
                Http.HttpBuilder builder = new Http.HttpBuilder(uploadUrl);
                builder.header("Content-Type", "application/json;charset=UTF-8");
                builder.body(bs);
                Map<String, String> headers = this.config.requestHeaders(content);
                if (headers != null) {
                    Iterator<Entry<String, String>> headerIterator = headers.entrySet().iterator();

                    while (headerIterator.hasNext()) {
                        Entry<String, String> item = headerIterator.next();
                        builder.header(item.getKey(), item.getValue());
                    }
                }

                messageBuilder = new StringBuilder();
                messageBuilder.append("UploadStats: ").append(uploadUrl).append("\n").append(headers).append("\n").append(content);
                Http.HttpResult r = builder.build().postExt();
                if (r.code != 200) {
                    // Failed events go back through asyncInsertStat, so they are filtered again
                    // and stored for a later upload from the stores.
                    StatsHelper.asyncInsertStat(this.events);
                    messageBuilder = new StringBuilder();
                    messageBuilder.append("UploadStats, upload failed: ").append(r.code).append(", saveEvents2Store.");
                    Log.e("Stats", messageBuilder.toString());
                }
            } catch (Exception ex) {
                // Exceptions take the same path as a non-200 response, so the events are stored
                // rather than lost.
                StatsHelper.asyncInsertStat(this.events);
                messageBuilder = new StringBuilder();
                messageBuilder.append("UploadStats, upload failed: ").append(ex.getMessage()).append(", saveEvents2Store.");
                Log.e("Stats", messageBuilder.toString());
            }

        }

        private JsonElement[] buildElements(StatsEvent[] events) {
            List<JsonElement> elementJsonList = new LinkedList();
            int count = events.length;

            for (int i = 0; i < count; ++i) {
                StatsEvent value = events[i];

                try {
                    JsonElement json = value.toJsonTree();
                    elementJsonList.add(json);
                } catch (Exception ignored) {
                    // skip events that fail to serialize
                }
            }

            return elementJsonList.toArray(new JsonElement[0]);
        }
    }

    /**
     * ResumeUploadTask calls these in order: markUploading, then readLog, then removeUploadedLog
     * after a 200 or resumeLog otherwise. The boolean results never change the task's flow.
     */
    public interface LogStore {
        boolean markUploading(String fileName);

        boolean removeUploadedLog(String fileName);

        boolean resumeLog(String fileName);

        String readLog(String fileName);
    }
}
