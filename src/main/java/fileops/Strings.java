package fileops;

/** The hidden-string decoder as FileOps calls it. */
class Strings {

    /**
     * A nested subclass, so FileOps reaches the decoder through this name.
     */
    static class Decoder extends decoder.StringDecoder {
    }
}
