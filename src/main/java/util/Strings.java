package util;

/** The hidden-string decoder under another name. */
public class Strings extends decoder.StringDecoder {
}
