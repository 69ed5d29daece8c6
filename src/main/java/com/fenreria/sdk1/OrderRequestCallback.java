/*
 * Handles the reply to the manager's ad order request and turns it into a load result. Network
 * errors and failed statuses clear the manager's requesting flag and report an error code. A
 * successful reply must carry an ssp ad object with a video URL. It is then stored on the manager
 * and either reported at once, when the video is already in the disk cache, or handed to
 * SspAssetCache for download, whose result arrives through VideoDownloadCallback.
 */
package com.fenreria.sdk1;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.bean.asset.AdAsset;
import com.fenreria.sdk.core.bean.asset.RewardedVideo1AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo2AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo3AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo4AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideoAdObject;
import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.rewardedvideo.RewardAdError;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;

import java.io.File;

/**
 * 订单请求回调
 */

public class OrderRequestCallback implements RequestCallback {

    public final RewardedVideoCacheManager manager;

    public OrderRequestCallback(RewardedVideoCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError() {
        Log.e(RewardedVideoCacheManager.TAG, "onError\uff0cfetch order information");
        RewardedVideoCacheManager.setRequesting(manager, false);
        manager.notifyLoadFailure(new RewardAdError(5006, "Network error."));
    }

    @Override
    public void onFailed(int status, String msg, String data) {
        Log.e(RewardedVideoCacheManager.TAG, "fetch order information onFailed status=" + status + ",msg=" + msg);
        RewardedVideoCacheManager.setRequesting(manager, false);
        // Status mapping: -1000 becomes 5003, and any positive status is passed through with the
        // server's message (for example 404 stays 404 with its msg). Zero or any other negative
        // status becomes 5005.
        if (status == -1000) {
            manager.notifyLoadFailure(new RewardAdError(5003, "Request Error: " + status));
        } else if (status > 0) {
            manager.notifyLoadFailure(new RewardAdError(status, msg));
        } else {
            manager.notifyLoadFailure(new RewardAdError(5005, "Request Error: " + status));
        }
    }

    @Override
    public void onSuccessed(Object result) {
        AdvertData advertData = (AdvertData) result;
        // Only replies whose type is exactly "ssp" are accepted; a null result fails the same
        // check.
        boolean dataCheckOK = advertData != null && "ssp".equals(advertData.getType());
        if (!dataCheckOK) {
            Log.e(RewardedVideoCacheManager.TAG, "Data format is not standardized");
            manager.notifyLoadFailure(new RewardAdError(5003, "Data format is not standardized"));
            return;
        }

        if (advertData.getAdObject() == null) {
            Log.e(RewardedVideoCacheManager.TAG, "Data format is not standardized");
            manager.notifyLoadFailure(new RewardAdError(5003, "Data format is not standardized"));
            return;
        }

        URLDiskCache cache = URLDiskCache.getInstance(FenreRiaSdk.getInstance().getContext());
        AdAsset.Video video = null;
        // Each rewarded-video ad object type is checked in turn for its video; any other type
        // leaves video null and fails the check below.
        if (advertData.getAdObject() instanceof RewardedVideoAdObject) {
            RewardedVideoAdObject adObject = (RewardedVideoAdObject) advertData.getAdObject();
            video = adObject.getVideo();
        } else if (advertData.getAdObject() instanceof RewardedVideo1AdObject) {
            RewardedVideo1AdObject adObject = (RewardedVideo1AdObject) advertData.getAdObject();
            video = adObject.getVideo();
        } else if (advertData.getAdObject() instanceof RewardedVideo2AdObject) {
            RewardedVideo2AdObject adObject = (RewardedVideo2AdObject) advertData.getAdObject();
            video = adObject.getVideo();
        } else if (advertData.getAdObject() instanceof RewardedVideo3AdObject) {
            RewardedVideo3AdObject adObject = (RewardedVideo3AdObject) advertData.getAdObject();
            video = adObject.getVideo();
        } else if(advertData.getAdObject() instanceof RewardedVideo4AdObject) {
            RewardedVideo4AdObject adObject = (RewardedVideo4AdObject) advertData.getAdObject();
            video = adObject.getVideo();
        }

        if (video == null || TextUtils.isEmpty(video.getUrl())) {
            Log.e(RewardedVideoCacheManager.TAG, "video is null");
            manager.notifyLoadFailure(new RewardAdError(5003, "video is null"));
            return;
        }
        // The ad and its load time are stored on the manager before the cache lookup, so they are
        // already set whether the video is downloaded first or success is reported at once.
        manager.advData = advertData;
        manager.loadedTime = System.currentTimeMillis();

        // A null file means the video URL has no disk-cache entry yet.
        File file = cache.loadCacheFile(video.getUrl());
        if (file == null) {
            // video not cached yet, download it first
            SspAdvert advert = (SspAdvert) advertData;
            Context context = FenreRiaSdk.getInstance().getContext();
            // Without an SDK context the download cannot be started; only the requesting flag is
            // cleared on this path.
            if (context == null) {
                manager.requesting = false;
            } else {
                SspAssetCache.getInstance().downloadSspAdvert(context, advert, new VideoDownloadCallback(manager));
            }
            return;
        }

        // Reached only when the video is already in the disk cache.
        manager.notifyLoadSuccess();
    }
}
