/*
 * Exercises the advert asset cache against the local server of FenreRiaTestBase. It checks that a
 * rewarded video is downloaded once and then served from disk, that a download asked for inside
 * the error callback runs again, and that the disk cache drops files once it grows past 150 MB.
 * Adverts are parsed from JSON whose single asset, id 6, carries the video URL. answer, url, hits
 * and waitFor come from the base class.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.cache.SspAssetCache;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.net.base.GsonResultParse;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class AssetCacheTest extends FenreRiaTestBase {

    @Test
    public void advertVideoIsDownloadedOnceIntoTheDiskCache() throws Exception {
        answer("/a.mp4", new MockResponse().setBody("video bytes"));
        // Single quotes keep the JSON readable in Java and are turned into double quotes before
        // parsing.
        SspAdvert advert = (SspAdvert) new GsonResultParse<>(AdvertData.class).parse((
                "{'type':'ssp','styleid':'rewardedvideo','admnative':{'assets':[{'id':6,'data':{'url':'"
                        + url("/a.mp4") + "'}}]}}").replace('\'', '"'));
        List<String> files = new ArrayList<>();
        SspAssetCache.SspAssetLoadCallback callback = new SspAssetCache.SspAssetLoadCallback() {
            public void onSuccess(String url, String filePath) { files.add(filePath); }
            public void onError(String url) { files.add("error"); }
        };

        // The first download finishes in the background, so the test waits for the callback.
        SspAssetCache.getInstance().downloadSspAdvert(app, advert, callback);
        waitFor(() -> files.size() == 1);
        assertEquals("video bytes", new String(Files.readAllBytes(new File(files.get(0)).toPath())));
        assertTrue(files.get(0).endsWith(".mp4"));
        // The second request is answered from the disk with the same path, with no wait and no new
        // hit on the server.
        SspAssetCache.getInstance().downloadSspAdvert(app, advert, callback);
        assertEquals(files.get(0), files.get(1));
        assertEquals(1, hits("/a.mp4"));
        assertFalse(SspAssetCache.getInstance().isSspDownloading(advert));
    }

    @Test
    public void aRequestFromTheErrorCallbackDownloadsAgain() {
        // The first answer, a 500, triggers onError; the second serves the video.
        answer("/r.mp4", new MockResponse().setResponseCode(500), new MockResponse().setBody("video"));
        SspAdvert advert = (SspAdvert) new GsonResultParse<>(AdvertData.class).parse((
                "{'type':'ssp','styleid':'rewardedvideo','admnative':{'assets':[{'id':6,'data':{'url':'"
                        + url("/r.mp4") + "'}}]}}").replace('\'', '"'));
        List<String> files = new ArrayList<>();
        SspAssetCache.getInstance().downloadSspAdvert(app, advert, new SspAssetCache.SspAssetLoadCallback() {
            public void onSuccess(String url, String filePath) { files.add("first"); }
            public void onError(String url) {
                // This request comes while the failed download is still reporting its error; the
                // test requires it to start a new download and not be ignored.
                SspAssetCache.getInstance().downloadSspAdvert(app, advert, new SspAssetCache.SspAssetLoadCallback() {
                    public void onSuccess(String url, String filePath) { files.add(filePath); }
                    public void onError(String url) { files.add("error"); }
                });
            }
        });
        waitFor(() -> files.size() == 1);
        assertTrue(files.get(0).endsWith(".mp4"));
        // Two hits: the failed request and the new download.
        assertEquals(2, hits("/r.mp4"));
    }

    @Test
    public void cacheOver150MbDropsTheLeastRecentlyUsedFiles() throws Exception {
        // Three 60 MB files make 180 MB, above the 150 MB limit, before the new file is added.
        URLDiskCache cache = URLDiskCache.getInstance(app);
        File[] big = new File[3];
        for (int i = 0; i < 3; i++) {
            big[i] = new File(cache.getCacheDir(), URLDiskCache.convertUrlToFilename(url("/big" + i)));
            try (RandomAccessFile file = new RandomAccessFile(big[i], "rw")) {
                // 60L << 20 is 60 MiB, set as the file's length without writing data.
                file.setLength(60L << 20);
            }
            // Modification times of 1 s, 2 s and 3 s after the epoch make big0 the oldest by date.
            big[i].setLastModified(1000L * (i + 1));
        }
        // Loading big0 marks it as just used, so despite its oldest date it is kept while big1 and
        // big2 go: 60 MB plus the 1-byte file is under 150 MB.
        assertNotNull(cache.loadCacheFile(url("/big0")));
        File tmp = new File(cache.getCacheDir(), "new.tmp");
        Files.write(tmp.toPath(), new byte[]{1});

        File cached = cache.setURLDownloaded(url("/new"), tmp);

        assertTrue(cached.exists());
        assertTrue(big[0].exists());
        assertFalse(big[1].exists());
        assertFalse(big[2].exists());
    }
}
