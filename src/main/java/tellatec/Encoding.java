package tellatec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset of the codec's strings. */
public final class Encoding {

    /**
     * Both the encoder and the decoder must use this charset, or text comes back garbled.
     */
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
