/*
 * Turns an HTTP stream response into a Single that writes the body to a file and records that file
 * in the disk cache for the URL; its shape fits a flatMap step after a stream request. Only status
 * 200 leads to a write, and any other status yields an error Single, so a 304 or 206 also counts
 * as a failure.
 */
package app.asset.download;

import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

public class AssetDownloader implements Function<Http.HttpResult<InputStream>, SingleSource<File>> {
    public final String fileName;
    public final URLDiskCache cache;
    public final String url;

    public AssetDownloader(SspAssetCache cache, String fileName, URLDiskCache diskCache, String url) {
        this.fileName = fileName;
        this.cache = diskCache;
        this.url = url;
    }

    private File cacheFile(@NonNull File input) {
        return cache.setURLDownloaded(url, input);
    }

    @Override
    public SingleSource<File> apply(@NonNull Http.HttpResult<InputStream> result) {
        if (result.code == 200) {
            Single<File> single = Single.create(SspAssetCache.stream2File(result.data, fileName));
            // Both the write and the cache record run on the io scheduler, not on the thread that
            // subscribes.
            return single.map(this::cacheFile).subscribeOn(Schedulers.io());
        } else {
            return Single.error(new Throwable(""));
        }
    }
}
