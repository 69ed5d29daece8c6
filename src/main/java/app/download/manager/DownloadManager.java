/*
 * Holds the process-wide download state: the download folder, a DownloadDetail and the map of
 * DownloadItems keyed by task tag. The single instance is built when InstanceHolder is first used,
 * either directly or through getInstance. Building it creates the folder, loads the stored tasks,
 * sets status 1, 2 or 3 back to 0 and saves them all. wrapTasks reuses entries from the same map
 * that AdJsBridge and PackageInstallReceiver read and change.
 */
package app.download.manager;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.sdk.ad.AdUtils;
import app.ads.sdk.download.db.DatabaseHelper;
import app.ads.sdk.download.task.DownloadTask;
import app.ads.sdk.manager.model.DownloadDetail;
import app.ads.sdk.manager.model.DownloadItem;

public class DownloadManager {

    public String downloadDir;
    public DownloadDetail currentDetail;
    // download items keyed by task tag
    public ConcurrentHashMap<String, DownloadItem> activeTasks;

    public DownloadManager() {
        // The trailing separator lets callers append a file name directly.
        downloadDir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        AdUtils.prepareDir(downloadDir);
        currentDetail = new DownloadDetail();
        activeTasks = new ConcurrentHashMap<>();

        // This database load runs on whichever thread first touches InstanceHolder.
        List<DownloadTask> tasks = DatabaseHelper.getInstance().loadTasks();
        for (DownloadTask task : tasks) {
            // tasks stored with status 1, 2 or 3 are reset to 0 on startup
            if (task.status == 1
                    || task.status == 2 || task.status == 3) {
                task.status = 0;
            }
        }

        // All loaded tasks are written back, whether or not any status changed.
        DatabaseHelper.getInstance().saveTasks(tasks);
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public DownloadDetail getCurrentDetail() {
        return currentDetail;
    }


    /**
     * The JVM initializes this class only on first access and does so once under its own lock,
     * which makes the instance lazy and single.
     */
    public static class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Wraps a list of DownloadTasks into a list of DownloadItems.
     */
    public static List<DownloadItem> wrapTasks(List<DownloadTask> tasks) {
        // Tasks sharing a tag share one item: for two tasks tagged "a", the first creates and
        // stores the item, the second finds it, and the list holds that item twice.
        ConcurrentHashMap<String, DownloadItem> instance = InstanceHolder.instance.activeTasks;

        List<DownloadItem> items = new ArrayList<>();
        for (DownloadTask task : tasks) {
            DownloadItem item = instance.get(task.tag);

            if (item == null) {
                item = new DownloadItem(task);
                instance.put(task.tag, item);
            }
            items.add(item);
        }
        return items;
    }
}
