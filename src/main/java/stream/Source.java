package stream;

/** A stream of bytes to read (Okio's Source). */
public interface Source extends okio.Source {
}
