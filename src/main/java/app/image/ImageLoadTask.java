/*
 * Loads a bitmap for a URL, first from the disk cache and otherwise from the network, and hands it
 * on the main thread to a callback or an ImageView. load() decodes the cached file if it exists
 * and otherwise calls download(). download() streams the response to a temporary file, records it
 * through setURLDownloaded and decodes the File that call returns. A cached file that fails to
 * decode falls back to one download, while a failed download only reports and stops, so one load()
 * makes at most one network request.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.image.BitmapDataCallback;
import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageLoadTask {
    public final Context appContext;
    public final String url;
    public final int reqWidth;
    public final int reqHeight;
    /**
     * These are weak so that a discarded view or callback can be collected while a request runs; a
     * cleared reference just drops the result.
     */
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<BitmapDataCallback> callbackRef;

    public ImageLoadTask(Context context, String url, int reqWidth, int reqHeight) {
        // The application context is kept so that a pending task does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    /**
     * Only the callback hears of a failure; a task with just an ImageView leaves the view
     * unchanged.
     */
    private void onDownloadError(Throwable t) {
        t.printStackTrace();
        if (callbackRef != null) {
            BitmapDataCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private void onLoadError(Throwable t) {
        t.printStackTrace();
        download();
    }

    /**
     * A non-null callbackRef wins: the ImageView is then never updated, even after the callback
     * has been collected.
     */
    public final void deliver(Bitmap bitmap){
        if (callbackRef != null) {
            BitmapDataCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(bitmap);
            }
        } else {
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

        }
    }
    public void load() {
        URLDiskCache diskCache = URLDiskCache.getInstance(appContext);
        String file_name = URLDiskCache.convertUrlToFilename(url);
        // The file name depends on the URL only, so requests for different sizes share one cached
        // file and differ only in decode size.
        String path = new File(diskCache.getCacheDir(), file_name).getAbsolutePath();
        File file = new File(path);
        if (file.exists()) {
            decodeFile(path);
        } else {
            download();
        }
    }

    public final void download() {
        URLDiskCache diskCache = URLDiskCache.getInstance(appContext);
        // The body is written under a .tmp name, which differs from the name load() checks, and
        // setURLDownloaded returns the File that is then decoded.
        String file_name = URLDiskCache.convertUrlToFilename(url) + ".tmp";
        final String tmpPath = new File(diskCache.getCacheDir(), file_name).getAbsolutePath();

        Single.create(HttpObservables.getStream(url))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Http.HttpResult<InputStream>, SingleSource<File>>() {
                    private File cacheFile(URLDiskCache diskCache, @NonNull File input) {
                        return diskCache.setURLDownloaded(url, input);
                    }

                    @Override
                    public SingleSource<File> apply(@NonNull Http.HttpResult<InputStream> result) {
                        // Any status other than 200 becomes an error that ends in onDownloadError.
                        if (result.code == 200) {
                            Single<File> single = Single.create(SspAssetCache.stream2File(result.data, tmpPath));
                            return single.map(file -> cacheFile(diskCache, file)).subscribeOn(Schedulers.io());
                        } else {
                            return Single.error(new Throwable(""));
                        }
                    }
                })
                .flatMap(new Function<File, SingleSource<Bitmap>>() {
                    @Override
                    public SingleSource<Bitmap> apply(@NonNull File file) {
                        return Single.create(new BitmapDecoder(file, appContext, reqWidth, reqHeight))
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, this::onDownloadError);
    }

    public final void decodeFile(String path) {
        File file = new File(path);
        Single.create(new BitmapDecoder(file, appContext, reqWidth, reqHeight))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, this::onLoadError);
    }
}
