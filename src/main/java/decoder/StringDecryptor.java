package decoder;

/** The hidden-string decoder under another name. */
public class StringDecryptor {

    /**
     * Gives the same result as StringDecoder.decode for the same arguments.
     */
    public static String decrypt(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}
