/*
 * Two category name constants, each produced by StringDecoder.decode when the class loads.
 */
package ads;

public class AdCategories {
    public static final String MEDIATION = decoder.StringDecoder.decode(new byte[]{}, "");
    public static final String MISC = decoder.StringDecoder.decode(new byte[]{}, "");
}
