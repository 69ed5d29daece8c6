package fileops;

import streams.ByteReader;
import streams.ByteWriter;
import streams.FileStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileOps {
    public static final FileOps DEFAULT = new FileOps() {
        @Override
        public ByteReader source(File file) throws FileNotFoundException {
            return FileStreams.read(file);
        }

        @Override
        public ByteWriter openForWrite(File file) throws FileNotFoundException {
            try {
                return FileStreams.write(file);
            } catch (FileNotFoundException e) {
                file.getParentFile().mkdirs();
                return FileStreams.write(file);
            }
        }

        @Override
        public ByteWriter openForAppend(File file) throws FileNotFoundException {
            try {
                return FileStreams.append(file);
            } catch (FileNotFoundException e) {
                file.getParentFile().mkdirs();
                return FileStreams.append(file);
            }
        }

        @Override
        public void delete(File file) throws IOException {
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
            delete(target);
            if (!file.renameTo(target)) {
                throw new IOException(Strings.Decoder.decode(new byte[]{}, "") + file + Strings.Decoder.decode(new byte[]{}, "") + target);
            }
        }

        @Override
        public void deleteContents(File file) throws IOException {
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

    ByteWriter openForWrite(File file) throws FileNotFoundException;

    ByteReader source(File file) throws FileNotFoundException;

    void delete(File file) throws IOException;

    void deleteContents(File file) throws IOException;

    ByteWriter openForAppend(File file) throws FileNotFoundException;

    boolean exists(File file);

    void rename(File file, File target) throws IOException;

    long size(File file);
}
