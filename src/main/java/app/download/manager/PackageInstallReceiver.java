/*
 * Handles package added and replaced broadcasts for downloads it knows about. It maps the package
 * name to a download tag through ApkInstaller.installMap. If an active item has that tag, it
 * pauses the item, deletes the file at the task's path, deletes the database row and the map
 * entry, removes the task from the item and posts a DownloadEvent. It then builds a tracking
 * parameter map from the AdContent stored on the task's info, which exists only when the item was
 * found.
 */
package app.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrono.sdk.response.AdContent;

import java.io.File;
import java.util.HashMap;

import app.ads.sdk.ad.AdUtils;
import ad.sdk.core.AdLogger;
import ad.sdk.core.AdTracker;
import ad.sdk.core.ApkInstaller;
import ad.sdk.core.NetworkHelper;
import app.ads.sdk.download.db.DatabaseHelper;
import app.ads.sdk.download.db.DownloadRecordDao;
import app.ads.sdk.download.task.DownloadTask;
import app.ads.sdk.manager.info.AdDownloadInfo;
import app.ads.sdk.manager.model.DownloadEvent;
import app.ads.sdk.manager.model.DownloadItem;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // For data such as "package:com.example" the scheme-specific part is "com.example";
            // with no data the lookup uses an empty string.
            String packageName = uri != null ? uri.getSchemeSpecificPart() : "";
            AdLogger.log(16, AdLogger.TAG, new Object[]{"ACTION_PACKAGE_ADDED packageName:" + packageName});
            final String tag = ApkInstaller.installMap.get(packageName);

            // Packages with no recorded tag stop here, with no cleanup and no tracking.
            if (!TextUtils.isEmpty(tag)) {
                DownloadManager manager = DownloadManager.InstanceHolder.instance;
                DownloadItem item = manager.activeTasks.get(tag);
                // The task is kept outside the block so its info can still be read after the item
                // leaves activeTasks.
                DownloadTask task = null;
                if (item != null) {
                    task = item.task;
                    // The item is paused before its file is deleted.
                    item.pause();

                    if (!TextUtils.isEmpty(item.task.path)) {
                        AdUtils.delete(new File(item.task.path));
                    }

                    DownloadRecordDao dao = DatabaseHelper.InstanceHolder.instance;
                    // The row is matched on the tag column through a bound argument, not by
                    // building the value into the where clause.
                    dao.delete("tag=?", new String[]{item.task.tag});
                    manager.activeTasks.remove(item.task.tag);
                    DownloadTask current = item.task;
                    item.removeTask(current);
                    // The event is posted after the map entry and the task are removed, so
                    // listeners see the item already without it.
                    AdUtils.post(new DownloadEvent(item, current));
                }
                // The cast expects the AdDownloadInfo that AdJsBridge.addTask puts on the task;
                // any other info type would throw ClassCastException.
                AdDownloadInfo adDownloadInfo = task == null ? null : (AdDownloadInfo) task.info;
                AdContent adContent = adDownloadInfo == null ? null : adDownloadInfo.content;
                if (adContent != null) {
                    // The map gets the ad ids, ad and device parameters, network type, act
                    // "installed" and action "ad_downloader", with type and website_id taken from
                    // the ad content.
                    HashMap<String, Object> params = new HashMap<>();
                    AdTracker.putAdIds(params, adContent);
                    AdTracker.putAdParams(params, adContent, context);
                    params.put("act", "installed");
                    params.put("type", adContent.action);
                    params.put("website_id", adContent.websiteId);
                    params.put("network", NetworkHelper.getNetworkType(context));
                    params.put("action", "ad_downloader");
                    AdTracker.putDeviceInfo(params, context);
                }
            }
        }
    }

}
