package sdk.internal.core.cache;

import java.io.File;

import app.ad.store.KeyValueStore;
import app.cache.file.CacheCleaner;
import app.cache.file.UrlFileNamer;
import app.net.params.MapProvider;

/** Where the video cache keeps its files, how it names them, how it trims them, and the headers it sends. */
public class HttpProxyConfig {
    public final File cacheDir;
    /**
     * Must give the same file name for a URL every time, or a cached file is never found again.
     */
    public final UrlFileNamer nameGenerator;
    public final CacheCleaner cleaner;
    /**
     * Holds, per source URL, the downloaded length and the content type the source answered with.
     */
    public final KeyValueStore store;
    /**
     * Gives the request headers per source URL, used for each download from the source.
     */
    public final MapProvider headers;

    public HttpProxyConfig(File cacheDir, UrlFileNamer nameGenerator, CacheCleaner cleaner, KeyValueStore store, MapProvider headers) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.cleaner = cleaner;
        this.store = store;
        this.headers = headers;
    }
}
