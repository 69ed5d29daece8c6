package app.ads.sdk.manager.info;

import com.torrono.sdk.response.AdContent;

/** What a download is for: the ad that started it. */
public class AdDownloadInfo {
    public AdContent content;
}
