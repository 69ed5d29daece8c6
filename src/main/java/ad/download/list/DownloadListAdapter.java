/*
 * Lists download tasks with an icon, title, size, speed, progress bar and one action button whose
 * label and effect follow the task status. Each bind registers an ItemDownloadListener under the
 * task tag and stamps the same tag on the holder. The listener refreshes the holder only while
 * that stamp is still its own key, so a recycled row is not painted with another task's progress.
 * Completion logs the download, starts the APK install and unregisters the listener. items must be
 * assigned from outside before the list shows anything.
 */
package ad.download.list;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.R;
import com.torrono.sdk.ui.view.NumberProgressBar;

import java.io.File;
import java.util.List;

import adsdk.core.internal.common.AdTracker;
import adsdk.core.internal.common.ApkInstaller;
import app.ads.sdk.manager.info.AdDownloadInfo;
import app.ads.sdk.manager.model.DownloadCallback;
import app.ads.sdk.manager.model.DownloadItem;
import app.ads.sdk.download.task.DownloadTask;

public class DownloadListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * No constructor fills this; getItemCount treats null as an empty list.
     */
    public List<DownloadItem> items;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.flat_download_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        DownloadItem item = items.get(position);
        // The task tag serves as the callback key, the holder's downloadKey and the install tag,
        // tying the three together.
        String key = item.task.tag;
        ItemDownloadListener listener = new ItemDownloadListener(key, downloadViewHolder);
        // Registered under the tag on every bind, pointing at the holder that now shows this item.
        item.callbacks.put(key, listener);
        downloadViewHolder.downloadKey = key;
        downloadViewHolder.item = item;

        DownloadTask task = item.task;
        AdDownloadInfo info = (AdDownloadInfo) task.info;

        // Without download info the file name stands in for the title and no icon is loaded.
        if (info != null) {
            Glide.with(context).load(info.iconUrl).into(downloadViewHolder.icon);
            downloadViewHolder.name.setText(info.title);
        } else {
            downloadViewHolder.name.setText(task.fileName);
        }

        // Paints the current state at once rather than waiting for the next progress callback.
        downloadViewHolder.updateState(task);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public NumberProgressBar progressBar;
        public TextView startButton;
        public TextView netSpeed, downloadSize;
        public DownloadItem item;
        public String downloadKey;

        // status: 0 initial, 1 pending, 2 downloading, 3 paused, 4 failed, 5 finished
        private void onStartClick(View view) {
            DownloadItem item = this.item;
            DownloadTask task = item.task;
            // Pending (1) has no case, so a click then only repaints; a running task is paused,
            // while new, paused and failed tasks are started.
            switch (task.status) {
                case 0:
                    item.start();
                    break;
                case 2:
                    item.pause();
                    break;
                case 3:
                case 4:
                    item.start();
                    break;
                case 5:
                    AdDownloadInfo info = (AdDownloadInfo) task.info;
                    // A finished task is installed from its saved path, with a null package name
                    // when no info is attached.
                    ApkInstaller.install(context, info != null ? info.packageName : null,
                            task.tag, new File(task.path));
                    break;
            }
            updateState(task);
        }

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            downloadSize = itemView.findViewById(R.id.downloadSize);
            netSpeed = itemView.findViewById(R.id.netSpeed);
            progressBar = itemView.findViewById(R.id.pbProgress);
            startButton = itemView.findViewById(R.id.start);
            startButton.setOnClickListener(this::onStartClick);
        }

        public final void updateState(DownloadTask task) {
            // Byte counts formatted for the device locale, e.g. 1500000 of 3000000 bytes shows as
            // "1.5 MB/3.0 MB".
            String downloaded = Formatter.formatFileSize(context, task.downloadedSize);
            String totalSize = Formatter.formatFileSize(context, task.totalSize);
            downloadSize.setText(downloaded + "/" + totalSize);

            switch (task.status) {
                case 0:
                    netSpeed.setText("");
                    startButton.setText("download");
                    break;
                case 1:
                    netSpeed.setText("");
                    startButton.setText("pending");
                    break;
                case 2:
                    // Speed is shown only while downloading, as a size per second such as "2.0
                    // MB/s".
                    String speed = Formatter.formatFileSize(context, task.speed);
                    netSpeed.setText(String.format("%s/s", speed));
                    startButton.setText("pause");
                    break;
                case 3:
                    netSpeed.setText("");
                    startButton.setText("continue");
                    break;
                case 4:
                    netSpeed.setText("");
                    startButton.setText("reload");
                    break;
                case 5:
                    netSpeed.setText("");
                    startButton.setText("install");
                    break;
            }

            // A scale of 10000 keeps two decimals of a percent: progress 0.4567 becomes 4567, a
            // bar 45.67% full.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (task.progress * 10000.0F));
        }
    }

    public class ItemDownloadListener extends DownloadCallback {
        public DownloadViewHolder holder;

        public ItemDownloadListener(Object key, DownloadViewHolder holder) {
            super(key);
            this.holder = holder;
        }

        /**
         * Only logs the start, under "interactive", and only when the task carries info with ad
         * content; the row is not repainted here.
         */
        @Override
        public void onStart(DownloadTask task) {
            AdDownloadInfo downloadInfo=null;
            if(task!=null&&task.info!=null){
                downloadInfo = (AdDownloadInfo) task.info;
                if((downloadInfo)!=null&&downloadInfo.content!=null){
                    AdTracker.logDownloadStart(downloadInfo.content,FlatAdSDK.appContext,"interactive");
                }
            }
        }

        @Override
        public void onProgress(DownloadTask task) {
            // This is an identity comparison with the holder's current key: once the holder is
            // rebound to another task, this listener stops updating it.
            if (key == holder.downloadKey) {
                holder.updateState(task);
            }
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onCancel(DownloadTask task) {
        }

        @Override
        public void onComplete(Object result, DownloadTask task) {
            File file = (File) result;
            AdDownloadInfo info = (AdDownloadInfo) task.info;
            if (info != null && info.content != null) {
                AdTracker.logDownloadSuccess(info.content, FlatAdSDK.appContext,"interactive");
            }
            // The install runs for every completed task, even one whose row was rebound, since it
            // does not depend on the holder.
            ApkInstaller.install(context, info != null ? info.packageName : null, task.tag, new File(task.path));
            Object key = this.key;
            // The listener is removed only while the holder still shows this task; after a rebind
            // it stays registered.
            if (key == holder.downloadKey) {
                holder.item.callbacks.remove(key);
            }
        }
    }
}
