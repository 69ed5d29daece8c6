/*
 * Holds one preference key constant produced by StringDecoder.decode at class load.
 */
package common;

public class PrefKeys {
    public static final String REPORT_ERROR_KEY = decoder.StringDecoder.decode(new byte[]{}, "");
}
