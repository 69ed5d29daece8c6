/*
 * Abstracts file access over java.io.File and Okio so callers can swap the file system. DEFAULT
 * works on the real disk and creates missing parent directories when opening for write or append.
 */
package fileops;

import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileOps {
    public static final FileOps DEFAULT = new FileOps() {
        @Override
        public Source source(File file) throws FileNotFoundException {
            return Okio.source(file);
        }

        // On FileNotFoundException the parent directories are created and the open is retried
        // once; a second failure propagates.
        @Override
        public Sink openForWrite(File file) throws FileNotFoundException {
            try {
                return Okio.sink(file);
            } catch (FileNotFoundException e) {
                file.getParentFile().mkdirs();
                return Okio.sink(file);
            }
        }

        @Override
        public Sink openForAppend(File file) throws FileNotFoundException {
            try {
                return Okio.appendingSink(file);
            } catch (FileNotFoundException e) {
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public void delete(File file) throws IOException {
            // Deleting a file that is already absent succeeds; an exception is thrown only if the
            // file still exists.
            if (!file.delete() && file.exists()) {
                throw new IOException(Strings.Decoder.decode(new byte[]{}, "") + file);
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public long size(File file) {
            return file.length();
        }

        @Override
        public void rename(File file, File target) throws IOException {
            // The target is removed first so renameTo does not fail over an existing file; if the
            // rename then fails, the target is already gone.
            delete(target);
            if (!file.renameTo(target)) {
                throw new IOException(Strings.Decoder.decode(new byte[]{}, "") + file + Strings.Decoder.decode(new byte[]{}, "") + target);
            }
        }

        @Override
        public void deleteContents(File file) throws IOException {
            // listFiles returns null for a non-directory or a read error, which throws. Children
            // are deleted depth-first, the directory itself stays, and the first failure stops the
            // loop.
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                throw new IOException(Strings.Decoder.decode(new byte[]{}, "") + file);
            }
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                if (!child.delete()) {
                    throw new IOException(Strings.Decoder.decode(new byte[]{}, "") + child);
                }
            }
        }
    };

    Sink openForWrite(File file) throws FileNotFoundException;

    Source source(File file) throws FileNotFoundException;

    void delete(File file) throws IOException;

    void deleteContents(File file) throws IOException;

    Sink openForAppend(File file) throws FileNotFoundException;

    boolean exists(File file);

    void rename(File file, File target) throws IOException;

    long size(File file);
}
