/*
 * Keeps downloaded assets as flat files in one cache directory, each named from a hash of its URL,
 * and evicts the oldest files to limit the directory's size. loadCacheFile looks up a URL and
 * updates the modification time of a hit. setURLDownloaded moves a finished temp file into place
 * and then runs freeCache, which deletes the least recently modified files once the directory is
 * over 150 MB. The directory path is a static field set by the constructor, which getInstance runs
 * for the first context it receives.
 */
package com.fenreria.sdk.core.cache;

import android.content.Context;

import com.fenreria.sdk.core.utils.TypeFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class URLDiskCache {
    public static URLDiskCache instance;
    public static String cacheDirPath;

    public URLDiskCache(Context context) {
        // Uses the app's internal cache directory and falls back to the external one only when the
        // internal one is null.
        cacheDirPath = (context.getCacheDir() != null ?
                (context.getCacheDir() + File.separator + "adflyassets") :
                (context.getExternalCacheDir() + File.separator + "adflyassets"));

        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
    }

    /**
     * A given URL always maps to the same name: the hex form of String.hashCode plus the extension
     * TypeFactory returns. For example, a hashCode of 255 gives ff followed by that extension, and
     * negative hash codes give eight hex digits.
     */
    public static String convertUrlToFilename(String urlString) {
        String ext = TypeFactory.getExtension(urlString);
        String prehex = Integer.toHexString(urlString.hashCode());

        return prehex + ext;
    }

    /**
     * Sorts files oldest first by modification time, so freeCache evicts the least recently
     * touched ones.
     */
    public static class LastModifiedComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            File file1 = (File) object1;
            File file2 = (File) object2;

            return (file1.lastModified() > file2.lastModified()) ? 1 :
                    ((file1.lastModified() == file2.lastModified()) ? 0 : -1);
        }
    }

    /**
     * The first context passed decides the directory; later contexts are ignored.
     */
    public static synchronized URLDiskCache getInstance(Context context) {
        if (instance == null) {
            synchronized (URLDiskCache.class) {
                if (instance == null) {
                    instance = new URLDiskCache(context);
                }
            }
        }

        return instance;
    }

    public void clearCache() {
        File cacheDir = new File(cacheDirPath);
        File[] files = cacheDir.listFiles();

        if (files == null) return;
        for (File i: files) i.delete();
    }

    public void freeCache() {
        synchronized(this) {
            File[] files = new File(cacheDirPath).listFiles();
            if (files == null) return;

            int dirSize = 0;
            for (int i=0; i<files.length; i++) {
                dirSize += files[i].length();
            }

            // The threshold is 150 MB, which is 157286400 bytes.
            if(dirSize > 1024 * 1024 * 150) {
                // 当文件夹大小超过150M时

                int removeFactor = (int) ((0.4 * files.length) + 1);

                // About 40% of the entries plus one are deleted, oldest first. With 10 files
                // removeFactor is (int)(4.0 + 1) = 5, and with 1 file it is 1, so the count never
                // exceeds the array length.
                Arrays.sort(files, new LastModifiedComparator());

                for (int i=0; i < removeFactor; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public File loadCacheFile(String urlString) {
        String filename = convertUrlToFilename(urlString);
        String cacheFilePath = cacheDirPath + File.separator + filename;

        File cacheFile = new File(cacheFilePath);
        if(cacheFile.exists()) {

            // 更新缓存最后修改时间
            synchronized(this) {
                // Updating the modification time marks the hit as recently used, so freeCache
                // evicts it later than files that were not read.
                cacheFile.setLastModified(System.currentTimeMillis());
            }

            return cacheFile;
        } else {
            return null;
        }
    }

    public File setURLDownloaded(String urlString, File tmpFile) {
        String filename = convertUrlToFilename(urlString);
        String cacheFilePath = cacheDirPath + File.separator + filename;

        File cacheFile = new File(cacheFilePath);
        // Any existing entry is deleted first so the rename can take its name.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        // Only a successful rename triggers the size check. On failure null is returned and the
        // temp file stays where it was.
        if (tmpFile.renameTo(cacheFile)) {
            freeCache();
            return cacheFile;
        }

        return null;
    }

    public String getCacheDir() {
        return cacheDirPath;
    }

    public boolean removeCacheFile(String urlString) {
        String filename = convertUrlToFilename(urlString);
        String cacheFilePath = cacheDirPath + File.separator + filename;

        File cacheFile = new File(cacheFilePath);
        // Returns false when no file exists for the URL.
        boolean result = cacheFile.delete();

        return result;
    }
}
