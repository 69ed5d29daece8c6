/*
 * Downloads the video behind a rewarded-video advert into the URL-keyed disk cache and tells the
 * registered callbacks where the file is. callbacksByUrl also tracks which downloads are running:
 * downloadSspAdvert puts a key before it calls startDownload, later requests for that URL only
 * join its list, and notifyDownloadSuccess or notifyDownloadError removes the key and calls every
 * listener. startDownload answers at once from the cache when the file exists. Otherwise it
 * streams the URL into a .tmp file on the io scheduler and delivers the outcome on the Android
 * main thread. stream2File provides a stream-to-file copy as a Single source.
 */
package com.fenreria.sdk.core.cache;

import app.asset.download.AssetCacheConsumer;
import app.asset.download.AssetDownloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.bean.asset.AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo1AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo2AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo3AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo4AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideoAdObject;
import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SspAssetCache {
    /**
     * Created on first use by getInstance; every caller shares this object's callback map.
     */
    public static SspAssetCache instance;

    /**
     * A key that is present means a download for that URL is running. Its value is null when the
     * request came without a callback, so presence must be tested with containsKey rather than
     * get.
     */
    public Map<String, List<SspAssetLoadCallback>> callbacksByUrl = new HashMap<>();

    /**
     * Prefetch entry point that does nothing off Wi-Fi. It registers no callback, so the running
     * key holds a null list until another caller joins.
     */
    public static void downloadAdvertVideo(Context context, SspAdvert sspAdvert) {
        if (!NetworkUtils.isWifiNetwork(context)) {
            return;
        }

        SspAssetCache.getInstance().downloadSspAdvert(context, sspAdvert, null);
    }

    public static SspAssetCache getInstance() {
        if (instance == null) {
            instance = new SspAssetCache();
        }
        return instance;
    }

    /**
     * Returns null when the advert has no usable URL or nothing is cached yet. A hit also
     * refreshes the file's modification time through loadCacheFile.
     */
    public static File getSspAssetCacheFile(Context context, SspAdvert sspAdvert) {
        String assetUrl = getSspAssetUrl(sspAdvert);
        if (assetUrl == null) {
            return null;
        }
        return URLDiskCache.getInstance(context).loadCacheFile(assetUrl);
    }

    /**
     * Returns the video URL for the five rewarded-video object types only; null for a null advert,
     * a null or structurally invalid object, a missing video, an empty URL, or any other type.
     */
    public static String getSspAssetUrl(SspAdvert sspAdvert) {
        if (sspAdvert == null) {
            return null;
        }

        AdObject adObject = sspAdvert.getAdObject();
        if (adObject == null || !adObject.isStructValid()) {
            return null;
        }

        String url = null;

        if (adObject instanceof RewardedVideoAdObject) {
            if (((RewardedVideoAdObject) adObject).getVideo() == null
                    || TextUtils.isEmpty(((RewardedVideoAdObject) adObject).getVideo().getUrl())) {
                return null;
            }
            url = ((RewardedVideoAdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof RewardedVideo1AdObject) {
            if (((RewardedVideo1AdObject) adObject).getVideo() == null
                    || TextUtils.isEmpty(((RewardedVideo1AdObject) adObject).getVideo().getUrl())) {
                return null;
            }
            url = ((RewardedVideo1AdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof RewardedVideo2AdObject) {
            if (((RewardedVideo2AdObject) adObject).getVideo() == null
                    || TextUtils.isEmpty(((RewardedVideo2AdObject) adObject).getVideo().getUrl())) {
                return null;
            }
            url = ((RewardedVideo2AdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof RewardedVideo3AdObject) {
            if (((RewardedVideo3AdObject) adObject).getVideo() == null
                    || TextUtils.isEmpty(((RewardedVideo3AdObject) adObject).getVideo().getUrl())) {
                return null;
            }
            url = ((RewardedVideo3AdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof RewardedVideo4AdObject) {
            if (((RewardedVideo4AdObject) adObject).getVideo() == null
                    || TextUtils.isEmpty(((RewardedVideo4AdObject) adObject).getVideo().getUrl())) {
                return null;
            }
            url = ((RewardedVideo4AdObject) adObject).getVideo().getUrl();
        } else {
            return null;
        }

        return url;
    }

    /**
     * Builds a Single source that copies inputStream into cacheFilePath and emits the written
     * file. It closes both streams whatever the outcome.
     */
    public static SingleOnSubscribe<File> stream2File(
            final InputStream inputStream,
            final String cacheFilePath
    ) {
        return new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<File> emitter) {
                File cacheFile = new File(cacheFilePath);
                OutputStream outputStream = null;
                try {
                    // FileOutputStream creates or truncates the target, so an old partial file at
                    // this path is overwritten.
                    outputStream = new FileOutputStream(cacheFile);

                    byte[] buffer = new byte[8192];
                    int count = 0;
                    // Disposal is checked before each 8192-byte read, so a cancel stops the copy
                    // within one buffer and leaves a partial file with no success signal.
                    while (!emitter.isDisposed() && (count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                        count = 0;
                    }
                    outputStream.flush();

                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(cacheFile);
                    }
                } catch (Exception e) {
                    // Any failure to open, read or write becomes an error signal, and the partial
                    // file is left in place.
                    emitter.onError(e);
                } finally {
                    try {
                        inputStream.close();
                    } catch (Exception ignore) {
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        };
    }

    /**
     * startDownload 下载资源，下载失败后delete cache file
     */
    public final void startDownload(Context context, final String url) {
        final URLDiskCache urlDiskCache = URLDiskCache.getInstance(context);
        File cacheFile = urlDiskCache.loadCacheFile(url);
        // A cache hit is reported synchronously, before any network work. downloadSspAdvert
        // registered the key first, so this notification also clears it.
        if (cacheFile != null) {
            notifyDownloadSuccess(url, cacheFile.getAbsolutePath());
            return;
        }

        // isNetworkUrl accepts only http and https. A URL that passed the broader isValidUrl check
        // in downloadSspAdvert, such as a file URL, therefore still ends here as an error.
        if (!URLUtil.isNetworkUrl(url)) {
            Log.e("SspAssetCache", "invalid url: " + url);
            notifyDownloadError(url);
            return;
        }

        // The temporary file is the cache filename with .tmp appended, in the same directory, so
        // the finished file only needs a rename. downloadSspAdvert starts at most one download per
        // running URL, so its requests never share this file.
        String tmpFileName = URLDiskCache.convertUrlToFilename(url) + ".tmp";
        File tmpFile = new File(urlDiskCache.getCacheDir(), tmpFileName);
        // The chain that follows runs the HTTP stream source on the io scheduler and hands it to
        // AssetDownloader with this temp path, the disk cache and the URL. It observes on the main
        // thread, so AssetCacheConsumer and handleDownloadFailure both run there.
        final String tmpFilePath = tmpFile.getAbsolutePath();

        // 下载
        Single.create(HttpObservables.getStream(url))
                .subscribeOn(Schedulers.io())
                .flatMap(new AssetDownloader(this, tmpFilePath, urlDiskCache, url))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AssetCacheConsumer(this, url), error -> handleDownloadFailure(url, tmpFilePath, error));
    }

    /**
     * Error path of the download chain: it deletes any leftover temp file before telling
     * listeners, so no partial download stays in the cache directory.
     */
    private void handleDownloadFailure(
            String url,
            String tmpFilePath,
            Throwable error
    ) {
        File file = new File(tmpFilePath);
        if (file.exists()) {
            file.delete();
        }
        notifyDownloadError(url);
    }

    /**
     * The key is removed before the callbacks run, so a callback that requests the same URL again
     * starts a new download with its own list.
     */
    public final void notifyDownloadError(String url) {
        List<SspAssetLoadCallback> callbacks = callbacksByUrl.remove(url);

        if (callbacks != null) {
            for (SspAssetLoadCallback callback : callbacks) {
                callback.onError(url);
            }
        }
    }

    /**
     * Follows the same removal-before-dispatch rule as notifyDownloadError and passes filePath to
     * every callback unchanged.
     */
    public final void notifyDownloadSuccess(String url, String filePath) {
        List<SspAssetLoadCallback> callbacks = callbacksByUrl.remove(url);

        // A null list means the download had no callbacks; the key is still cleared.
        if (callbacks != null) {
            for (SspAssetLoadCallback callback : callbacks) {
                callback.onSuccess(url, filePath);
            }
        }
    }

    /**
     * downloadSspAdvert 下载广告资源
     */
    public void downloadSspAdvert(
            Context context,
            SspAdvert sspAdvert,
            SspAssetLoadCallback callback
    ) {
        // A null URL from getSspAssetUrl reaches the overload, which returns without downloading.
        String urlString = getSspAssetUrl(sspAdvert);
        downloadSspAdvert(context, sspAdvert, urlString, callback);
    }

    /**
     * downloadSspAdvert 下载资源
     */
    public void downloadSspAdvert(
            Context context,
            SspAdvert sspAdvert,
            String urlString,
            SspAssetLoadCallback callback
    ) {
        // Unusable URLs are dropped silently: no download starts and the callback is never
        // invoked.
        if (urlString == null || !URLUtil.isValidUrl(urlString)) {
            return;
        }

        // A running download is joined rather than restarted. A null callback adds nothing and
        // leaves the existing entry as it is.
        if (callbacksByUrl.containsKey(urlString)) {
            if (callback != null) {
                List<SspAssetLoadCallback> callbacks = callbacksByUrl.get(urlString);
                // The entry holds null when the first request had no callback, so a new list is
                // made and stored by the put below.
                if (callbacks == null) {
                    callbacks = new CopyOnWriteArrayList<>();
                }

                // Duplicate registrations are ignored, so each callback is told once per download.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }

                callbacksByUrl.put(urlString, callbacks);
            }

            return;
        }

        List<SspAssetLoadCallback> callbacks = null;
        if (callback != null) {
            // CopyOnWriteArrayList lets removeCallback drop a listener while a notify loop is
            // iterating the same list.
            callbacks = new CopyOnWriteArrayList<>();
            callbacks.add(callback);
        }

        // The key must be stored before startDownload, because a cache hit notifies synchronously
        // and has to find the key to clear it.
        callbacksByUrl.put(urlString, callbacks);

        startDownload(context, urlString);
    }

    public boolean isSspDownloading(SspAdvert sspAdvert) {
        String urlString = getSspAssetUrl(sspAdvert);
        if (urlString == null) {
            return false;
        }

        // Stays true from registration until a notify call removes the key, even if every callback
        // has since been removed.
        return callbacksByUrl.containsKey(urlString);
    }

    public void removeCallback(
            SspAdvert sspAdvert,
            SspAssetLoadCallback callback
    ) {
        String urlString = getSspAssetUrl(sspAdvert);
        if (urlString == null || !URLUtil.isValidUrl(urlString)) {
            return;
        }

        // When no download is running there is nothing to remove.
        if (!callbacksByUrl.containsKey(urlString)) {
            return;
        }

        List<SspAssetLoadCallback> callbacks = callbacksByUrl.get(urlString);
        if (callbacks != null) {
            // Only the listener is removed. The key stays, so the download keeps running and
            // isSspDownloading still reports it.
            callbacks.remove(callback);
        }
    }

    /**
     * Both methods receive the requested URL, so one callback can serve several downloads. At most
     * one of them is called for each registration.
     */
    public interface SspAssetLoadCallback {
        void onSuccess(String url, String filePath);

        void onError(String url);
    }
}
