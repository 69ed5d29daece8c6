/*
 * Reports a downloaded file to the asset cache under one URL: a file that exists on disk is
 * reported as a success with its absolute path, and a missing one as an error.
 */
package app.asset.download;

import com.fenreria.sdk.core.cache.SspAssetCache;

import io.reactivex.functions.Consumer;

import java.io.File;

public class AssetCacheConsumer implements Consumer<File> {
    public final SspAssetCache cache;
    public final String url;

    public AssetCacheConsumer(SspAssetCache cache, String url) {
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void accept(File file) {
        if (file.exists()) {
            cache.notifyDownloadSuccess(url, file.getAbsolutePath());
        } else {
            cache.notifyDownloadError(url);
        }
    }
}
