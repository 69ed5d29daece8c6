package stream;

/** A stream of bytes to write (Okio's Sink). */
public interface Sink extends okio.Sink {
}
