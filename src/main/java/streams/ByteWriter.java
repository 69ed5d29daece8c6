package streams;

/** A stream of bytes written to a file (Okio's Sink). */
public interface ByteWriter extends stream.Sink {
}
