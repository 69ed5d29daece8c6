package app.ads.sdk.manager.info;

import com.torrono.sdk.response.AdContent;

/** What a download is for: the app's file name, title, icon and package, and the ad that started it. */
public class AdDownloadInfo {
    /**
     * Saved as JSON in the task's info and read back as this type.
     */
    public String fileName, title, iconUrl, packageName;
    public AdContent content;
}
