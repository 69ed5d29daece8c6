/*
 * Keeps statistics logs as text files in one directory and moves them through a file-based upload
 * cycle. Lines are appended to a store file whose name ends in store.txt, and
 * moveStoreFilesToUpload renames every such file to a free upload_N.txt slot chosen by
 * nextUploadFile. For each upload, markUploading renames the named file to the same name plus
 * .tmp, readLog reads that .tmp copy, and then removeUploadedLog deletes it or resumeLog puts it
 * back, so markUploading must come before the other three. The log-id methods return false or
 * null, and listing yields an empty list, when directory is null.
 */
package app.stats.store;

import android.util.Log;

import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DiskLogStore implements StatsHelper.LogStore {
    /**
     * Full path of this store's log file; both name forms end in store.txt, so listStoreFiles
     * picks it up.
     */
    public String storeFile;
    public String directory;
    private static final String UPLOAD_NAME = "upload";
    private static final String LOG_NAME = "store";
    /**
     * Number of upload slots, upload_0.txt to upload_19.txt; once all exist, nextUploadFile drops
     * the oldest.
     */
    private static final int MAX_FILE_COUNT = 20;

    public DiskLogStore(boolean onlyMain, String storeName, String dir) {
        directory = dir;
        // With onlyMain the file is dir/store.txt; otherwise storeName is prefixed, e.g. storeName
        // "main" with dir "/d" gives /d/main_store.txt.
        if (onlyMain) {
            storeFile = directory + File.separator + LOG_NAME + ".txt";
        } else {
            storeFile = directory + File.separator + storeName + "_" + LOG_NAME + ".txt";
        }
    }

    /**
     * Appends one line to f, creating it if needed, and returns false when writing throws an
     * IOException.
     */
    public static boolean appendLine(File f, String line) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(f, true);
            OutputStreamWriter writer = new OutputStreamWriter(os);
            // Append mode keeps the existing content, so the newline goes only between lines: an
            // empty file gets no leading newline and the last line never ends with one.
            if (f.length() != 0) {
                writer.write("\n");
            }
            writer.write(line);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Log.e("Stats DiskLog", e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e("Stats DiskLog", e.getMessage());
                }
            }
        }

        return true;
    }

    /**
     * Returns the lowest-numbered upload_N.txt in dir that does not exist yet, e.g. with upload_0
     * and upload_1 present it returns upload_2.txt; if all twenty exist, the oldest slot is
     * discarded and the rest shift down to free the last one.
     */
    public static File nextUploadFile(String dir) {
        String s;
        File file = null;
        for (int i = 0; i < MAX_FILE_COUNT; i++) {
            s = String.format("%s_%d.txt", UPLOAD_NAME, i);
            file = new File(dir + File.separator + s);
            if (!file.exists()) {
                break;
            }
            // Reset so that a loop finishing without a free slot leaves file null, which triggers
            // the rotation below.
            file = null;
        }

        if (file == null) {
            // all upload file names are in use
            // delete file #0
            s = String.format("%s_%d.txt", UPLOAD_NAME, 0);
            new File(dir + File.separator + s).delete();

            // rename # [1, MAX_FILE_COUNT) to [0, MAX_FILE_COUNT-1)
            for (int j = 1; j < MAX_FILE_COUNT; j++) {
                s = String.format("%s_%d.txt", UPLOAD_NAME, j);
                File src = new File(dir + File.separator + s);
                String dst = String.format("%s_%d.txt", UPLOAD_NAME, j - 1);
                File dstFile = new File(dir + File.separator + dst);
                if (src.exists()) {
                    if (src.renameTo(dstFile)) {
                        String r = "rename: " + s + "" + dst;
                    } else {
                        // A failed rename is only logged and the loop goes on with the next slot.
                        Log.e("Stats DiskLog", "rename: " + s + " failed.");
                    }
                }
            }
            // After the shift the last slot, upload_19.txt, is the one returned.
            s = String.format("%s_%d.txt", UPLOAD_NAME, MAX_FILE_COUNT - 1);
            file = new File(dir + File.separator + s);
        }

        return file;
    }

    /**
     * Returns every entry in directory whose name ends in store.txt, or an empty list if directory
     * is null or does not exist.
     */
    public final List<File> listStoreFiles() {
        if (directory == null) {
            return new ArrayList<File>();
        }

        File dir = new File(directory);
        List<File> list = new ArrayList<File>();
        if (dir.exists()) {
            final File[] files = dir.listFiles();
            for (File f : files) {
                if (f.getName().endsWith(LOG_NAME+".txt")) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Renames each store file to an upload slot and returns true if at least one rename succeeded.
     */
    public boolean moveStoreFilesToUpload() {
        if (directory == null) {
            return false;
        }

        List<File> list;
        try {
            list = listStoreFiles();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        boolean moved = false;
        try {
            for (File f : list) {
                boolean r;
                if (directory == null || !f.exists()) {
                    r = false;
                } else {
                    // nextUploadFile is asked again per file, so each rename takes the next free
                    // slot after the one the previous file just filled; an exception ends the loop
                    // but keeps the result so far.
                    File uploadFile = nextUploadFile(directory);
                    r = f.renameTo(uploadFile);
                }
                if (r) {
                    moved = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return moved;
    }

    @Override
    public String readLog(String logId) {
        if (directory == null) {
            return null;
        }
        // Reads the renamed copy, directory/logId.tmp, so content is found only after
        // markUploading; a read failure returns null.
        String name = directory + File.separator + logId;
        File f = new File(name + ".tmp");
        try {
            String ret = FileUtils.readFileToString(f, Charset.defaultCharset());
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean removeUploadedLog(String logId) {
        if (directory == null) {
            return false;
        }

        String name = directory + File.separator + logId;
        File f = new File(name + ".tmp");
        // Deleting the .tmp copy ends the cycle; returns false if it is absent or cannot be
        // deleted.
        return f.delete();
    }

    @Override
    public boolean resumeLog(String logId) {
        if (directory == null) {
            return false;
        }

        // rename .tmp to original
        boolean r;
        String name = directory + File.separator + logId;
        File f = new File(name);
        File tmp = new File(name + ".tmp");
        // Restoring the original name lets the log be picked up again under logId.
        r = tmp.renameTo(f);
        if (!r) {
            // failed to rename, move to the next upload file instead
            File newFile = nextUploadFile(directory);
            r = tmp.renameTo(newFile);
            String dbg = "" + logId + " resume file name: " + newFile.getName() + " " + r;
        } else {
            String dbg = "" + logId + " resume file name";
        }
        return r;
    }

    @Override
    public boolean markUploading(String logId) {
        if (directory == null) {
            return false;
        }
        String name = directory + File.separator + logId;
        File src = new File(name);
        File dst = new File(name + ".tmp");

        // Returns false if logId does not exist or the rename fails, leaving the log where it was.
        return src.renameTo(dst);
    }
}
