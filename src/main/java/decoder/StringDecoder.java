package decoder;

import java.nio.charset.StandardCharsets;

/**
 * The one decoder behind every hidden string. It hands the bytes back as UTF-8 text and decodes
 * nothing: the key is not used.
 */
public class StringDecoder {

    /**
     * Malformed UTF-8 bytes become replacement characters rather than an error.
     */
    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
