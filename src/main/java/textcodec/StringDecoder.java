package textcodec;

/** The hidden-string decoder under another name. */
public class StringDecoder extends decoder.StringDecoder {
}
