/*
 * Public string constants in two groups, each computed once during class initialization by calling
 * cipher.StringCipher.decrypt, so every reader of a constant sees the same value.
 */
package ads;

public class AdEvents {
    public static final String BANNER = cipher.StringCipher.decrypt(new byte[]{},"");
    public static final String INTERSTITIAL = cipher.StringCipher.decrypt(new byte[]{},"");
    public static final String VIDEO = cipher.StringCipher.decrypt(new byte[]{},"");

    public static final String REQUEST = cipher.StringCipher.decrypt(new byte[]{},"");
    public static final String CLICK = cipher.StringCipher.decrypt(new byte[]{},"");
    public static final String IMPRESSION = cipher.StringCipher.decrypt(new byte[]{},"");
    public static final String REVENUE = cipher.StringCipher.decrypt(new byte[]{},"");
}
