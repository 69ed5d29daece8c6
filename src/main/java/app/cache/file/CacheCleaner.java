/*
 * Keeps a cache folder under a size limit on a background thread. trim queues a TrimTask, which
 * first refreshes the given file's modification time and then deletes the oldest files in that
 * file's parent folder until the summed lengths fit. The enclosing instance must be a
 * LimitedCache, because the task casts it to read maxSize. Because the file is touched first, it
 * sorts newest and is the last one considered for deletion.
 */
package app.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CacheCleaner implements CacheMarker {

    //清理的线程
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    //清理磁盘缓存
    public void trim(File file) {
        executor.submit(new TrimTask(file));
    }

    //清理任务
    public class TrimTask implements Callable<Object> {

        public final File file;

        public TrimTask(File file) {
            this.file = file;
        }

        @Override
        public Object call() throws IOException {
            touch(file);
            trim();
            return null;
        }
        //修改最新时间
        private void touch(File file) throws IOException {
            if (!file.exists()) return;
            // trying to modify file last access time
            if (file.setLastModified(System.currentTimeMillis())) return;
            // otherwise perform a "manual" modification
            long length = file.length();
            // When setLastModified fails, the time is bumped by writing to the file instead. An
            // empty file has no byte to rewrite, so it is deleted and recreated.
            if (length == 0) {
                // in this case we simply recreate file
                boolean recreated = file.delete() && file.createNewFile();
                if (!recreated) throw new IOException("Error recreate zero-size file " + file);
            } else {
                // Mode rwd writes content changes synchronously, so writing the last byte back
                // unchanged updates the time without altering the data.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                // read last byte and write it back to the end of file
                long pos = length - 1;
                raf.seek(pos);
                byte data = raf.readByte();
                raf.seek(pos);
                raf.write(data);
                raf.close();
            }
        }

        private void trim() {
            File dir = file.getParentFile();
            List<File> files = new LinkedList<File>();
            File[] dirFiles = dir.listFiles();
            // listFiles returns null when the folder can't be listed; the list then stays empty
            // and nothing is deleted.
            if (dirFiles != null) {
                files = Arrays.asList(dirFiles);
                Collections.sort(files, new LastModifiedComparator());//排序
            }

            long cacheSize = 0;
            for (File f : files) {
                cacheSize += f.length();
            }

            files.size();
            // delete oldest files first while the total size exceeds the limit
            for (File f : files) {
                // The limit is rechecked for each file, so deletion stops once the total fits.
                // With maxSize 100 and lengths 40, 50, 30 oldest first, the total of 120 drops to
                // 80 after the first delete and the rest are kept.
                boolean trim = cacheSize <= ((LimitedCache) CacheCleaner.this).maxSize;
                if (!trim) {
                    long size = f.length();
                    boolean deleted = f.delete();
                    if (deleted) {
                        cacheSize -= size;
                    }
                }
            }
        }
    }
}
