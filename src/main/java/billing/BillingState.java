/*
 * Static globals: BillingSdk.init sets activity and listener, and setPublicKey sets publicKey.
 */
package billing;

import android.app.Activity;

public class BillingState {

    public static Activity activity;

    public static String publicKey = "";

    public static BillingListener listener;
}
