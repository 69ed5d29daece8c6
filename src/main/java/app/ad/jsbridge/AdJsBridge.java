/*
 * Lets JavaScript in a WebView start downloads and open links on behalf of one AdContent. addTask
 * finds or creates a DownloadItem in the shared DownloadManager.activeTasks map under a key made
 * from the url by AdUtils.hashKey, and saves its task through DatabaseHelper. It then attaches a
 * callback that logs tracking events and passes the finished file to ApkInstaller, starts the
 * download, and tells InteractiveWebHelper's download listeners. deeplink moves to the main thread
 * before calling AdUtils.openLink.
 */
package app.ad.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.AdContent;

import java.io.File;
import java.util.Map;

import app.ads.sdk.ad.AdUtils;
import app.interactive.cache.InteractiveWebHelper;
import ad.sdk.core.AdTracker;
import ad.sdk.core.ApkInstaller;
import app.ads.sdk.download.db.DatabaseHelper;
import app.ads.sdk.download.tag.DownloadTag;
import app.ads.sdk.download.task.DownloadTask;
import app.download.manager.DownloadManager;
import app.ads.sdk.manager.info.AdDownloadInfo;
import app.ads.sdk.manager.listener.DownloadListener;
import app.ads.sdk.manager.model.DownloadCallback;
import app.ads.sdk.manager.model.DownloadItem;

public class AdJsBridge {


    /**
     * Calling again with the same url reuses the existing item, stores a fresh callback under the
     * same key and calls start on it again.
     */
    @JavascriptInterface
    public void addTask(String tag, String url, String fileName, String iconUrl, int flag, String pkg, final String category) {

        DownloadTag downloadTag = new DownloadTag(url);
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo();
        adDownloadInfo.fileName = fileName;
        adDownloadInfo.title = tag;
        adDownloadInfo.iconUrl = iconUrl;
        adDownloadInfo.packageName = pkg;
        // The ad content travels on the task's info, and PackageInstallReceiver later reads it
        // back from there to build its install tracking parameters.
        adDownloadInfo.content = adContent;

        // This key names the item in activeTasks and the callback in the item's callbacks, and it
        // is passed to ApkInstaller.install as the tag that PackageInstallReceiver looks up by
        // package name.
        final String key = AdUtils.hashKey(url);
        // The map belongs to the DownloadManager singleton and is shared with
        // DownloadManager.wrapTasks and PackageInstallReceiver.
        Map<String, DownloadItem> activeTasks = DownloadManager.InstanceHolder.instance.activeTasks;
        DownloadItem downloadItem = activeTasks.get(key);
        if (downloadItem == null) {
            downloadItem = new DownloadItem(key, downloadTag);
            activeTasks.put(key, downloadItem);
        }

        // the full path is only known once both the folder and the file name are set
        if (!TextUtils.isEmpty(downloadItem.task.folder) && !TextUtils.isEmpty(downloadItem.task.fileName)) {
            // The path is set before saveTask so the stored record carries it, and
            // PackageInstallReceiver deletes the file at this path once the package is installed.
            downloadItem.task.path = new File(downloadItem.task.folder, downloadItem.task.fileName).getAbsolutePath();
        }
        DatabaseHelper.InstanceHolder.instance.saveTask(downloadItem.task);

        final String finalKey = key;
        // Only onStart and onComplete act, and both log with the "interactive" label; progress,
        // pause and error events are ignored.
        DownloadCallback downloadCallback = new DownloadCallback(key) {

            @Override
            public void onStart(DownloadTask task) {
                Toast.makeText(FlatAdSDK.appContext, "Start Downloading", Toast.LENGTH_SHORT).show();
                AdTracker.logDownloadStart(AdJsBridge.this.adContent, FlatAdSDK.appContext, "interactive");
            }

            @Override
            public void onProgress(DownloadTask task) {
            }

            @Override
            public void onComplete(Object object, DownloadTask task) {
                // A non-File result would throw ClassCastException here, before tracking or
                // install run.
                File apkFile = (File) object;

                AdTracker.logDownloadSuccess(AdJsBridge.this.adContent, FlatAdSDK.appContext, "interactive");
                ApkInstaller.install(FlatAdSDK.appContext, pkg, finalKey, apkFile);
                // The item is fetched again from the shared map, and recreated if it is gone, so
                // the callback can be removed from whichever item now holds this key.
                Map<String, DownloadItem> tasks = DownloadManager.InstanceHolder.instance.activeTasks;
                DownloadItem item = tasks.get(finalKey);
                if (item == null) {
                    item = new DownloadItem(finalKey, downloadTag);
                    tasks.put(finalKey, item);
                }
                if (finalKey == null) {
                    throw new NullPointerException("tag == null");
                }
                // Removing the callback keeps it from firing again if the same item runs once
                // more.
                item.callbacks.remove(finalKey);
            }

            @Override
            public void onPause(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task) {
            }
        };

        downloadItem.callbacks.put(key, downloadCallback);

        // The info is set before start so the task carries the ad data for the whole download.
        downloadItem.task.info = adDownloadInfo;

        downloadItem.start();

        // Listeners hear of the task only after start has been called, and get the raw url rather
        // than the key.
        for (DownloadListener listener : InteractiveWebHelper.getInstance().downloadListeners) {
            listener.onTaskAdded(url, fileName, iconUrl);
        }
    }

    /**
     * The download callbacks and openLink read this field through AdJsBridge.this, so they see its
     * current value when they run.
     */
    public AdContent adContent;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdJsBridge(AdContent cont, WebView webView) {
        this.adContent = cont;
    }

    /**
     * WebView calls JavaScript interface methods on a background thread, so the work is posted to
     * mainHandler and runs later on the main thread.
     */
    @JavascriptInterface
    public void deeplink(String hint, String packageName, String link) {
        mainHandler.post(() -> openLink(packageName, link));
    }

    private void openLink(String packageName, String link) {
        // The same "interactive" label as the download tracking marks where the link was opened
        // from.
        AdUtils.openLink(FlatAdSDK.appContext,
                packageName,
                link,
                adContent,
                "0",
                "interactive",
                true, true);
    }

}
