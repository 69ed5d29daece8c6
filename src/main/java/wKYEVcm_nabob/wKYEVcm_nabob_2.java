package wKYEVcm_nabob;

/** The hidden-string decoder under another name. */
public class wKYEVcm_nabob_2 {

    /**
     * Hands data and key to StringDecoder.decode unchanged and returns its result.
     */
    public static String FenviZo(byte[] data, String key) {
        return decoder.StringDecoder.decode(data, key);
    }
}
