package billing;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The Play billing helper (app.BillingManager) that billing.BillingManager wraps. It checks each purchase against
 * the store's public key that BillingSdk.setPublicKey sets: without that key no purchase passes.
 */
class BillingHelper extends app.BillingManager {

    BillingHelper(Activity activity, Listener listener) {
        super(activity, listener);
    }

    /** Whether Play signed the purchase's JSON (SHA1withRSA) with the key set in BillingState.publicKey. */
    boolean verifyPurchase(Purchase purchase) {
        try {
            // The key is Base64 of an X.509 RSA public key; a missing or malformed key throws and
            // ends in false below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BillingState.publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signature covers the exact original JSON bytes, so they must not be reparsed or
            // re-encoded first.
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            DebugLog.error("BillingHelper", "purchase not verified: " + e);
            return false;
        }
    }
}
