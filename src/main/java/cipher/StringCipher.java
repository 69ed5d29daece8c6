package cipher;

/** The hidden-string decoder under another name. */
public class StringCipher {

    /**
     * Hands data and key unchanged to decoder.StringDecoder.decode.
     */
    public static String decrypt(byte[] data, String key) {
        return decoder.StringDecoder.decode(data, key);
    }
}
