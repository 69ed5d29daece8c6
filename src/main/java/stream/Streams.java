package stream;

import java.io.File;
import java.io.FileNotFoundException;

import streams.FileStreams;

/** The file streams (streams.FileStreams) under the names io.FileSystem uses. */
public final class Streams {

    public static Source source(File file) throws FileNotFoundException {
        return FileStreams.read(file);
    }

    public static Sink sink(File file) throws FileNotFoundException {
        return FileStreams.write(file);
    }

    public static Sink appendingSink(File file) throws FileNotFoundException {
        return FileStreams.append(file);
    }
}
