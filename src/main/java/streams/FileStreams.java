package streams;

import java.io.File;
import java.io.FileNotFoundException;

import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/** Opens a file to read, to write, or to append to (Okio's file streams). */
public final class FileStreams {

    public static ByteReader read(File file) throws FileNotFoundException {
        return new Reader(Okio.source(file));
    }

    public static ByteWriter write(File file) throws FileNotFoundException {
        return new Writer(Okio.sink(file));
    }

    public static ByteWriter append(File file) throws FileNotFoundException {
        return new Writer(Okio.appendingSink(file));
    }

    private static final class Reader extends ForwardingSource implements ByteReader {
        Reader(okio.Source source) {
            super(source);
        }
    }

    private static final class Writer extends ForwardingSink implements ByteWriter {
        Writer(okio.Sink sink) {
            super(sink);
        }
    }
}
