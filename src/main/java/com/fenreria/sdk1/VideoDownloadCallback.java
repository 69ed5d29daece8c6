/*
 * Turns the result of the video download started by OrderRequestCallback into a load result on the
 * shared cache manager: 5007 if the reported file is missing, 5008 on download error.
 */
package com.fenreria.sdk1;

import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.rewardedvideo.RewardAdError;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;

import java.io.File;

public class VideoDownloadCallback implements SspAssetCache.SspAssetLoadCallback {

    public final RewardedVideoCacheManager manager;

    public VideoDownloadCallback(RewardedVideoCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String adSspAdvertId, String materialUrl) {
        // materialUrl is used as a local file path, and success is reported only if that file
        // exists on disk.
        File file = new File(materialUrl);
        if (file.exists()) {
            manager.notifyLoadSuccess();
        } else {
            manager.notifyLoadFailure(new RewardAdError(5007, "Cache Video Error."));
        }
    }

    @Override
    public void onError(String materialUrl) {
        manager.notifyLoadFailure(new RewardAdError(5008, "Download Video Error."));
    }
}
