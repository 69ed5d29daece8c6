package streams;

/** A stream of bytes read from a file (Okio's Source). */
public interface ByteReader extends stream.Source {
}
