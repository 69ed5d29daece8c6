package codec;

/** The hidden-string decoder under another name. */
public class StringHelper extends decoder.StringDecoder {
}
