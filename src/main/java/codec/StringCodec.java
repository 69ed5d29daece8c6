package codec;

/** The hidden-string decoder under another name. */
public class StringCodec extends decoder.StringDecoder {
}
