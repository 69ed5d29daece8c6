/*
 * Holds four string constants decoded once when the class loads. It also checks whether the
 * running app's package name equals either of two decoded names.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import decoder.StringDecoder;

public final class BillingConstants {

    public static final String FIRST_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static final String SECOND_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static final String THIRD_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static final String FOURTH_VALUE = StringDecoder.decode(new byte[]{}, "");

    /**
     * Uses TextUtils.equals, so this is true when the context's package name matches the first
     * decoded name or, failing that, the second.
     */
    public static boolean isPackageMatch(Context context) {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName())
                || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
