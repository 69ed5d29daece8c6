package app.ads.sdk.manager.listener;

/** Hears of each download a page starts (AdJsBridge.addTask). */
public interface DownloadListener {
    /**
     * Gets the new task's URL, file name and icon URL.
     */
    void onTaskAdded(String url, String fileName, String iconUrl);
}
