package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import billing.BillingListener;
import billing.BillingSdk;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Play side alone (billing.BillingSdk): a store that cannot be reached, and the store's signature check. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    /**
     * onError records nothing, so a failure shows only as a missing entry.
     */
    private final List<String> heard = new ArrayList<>();
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameServer.stock("gems", "$0.99", 990000);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void start() {
        BillingSdk.init(activity, new BillingListener() {
            @Override
            public void onReady() {
                heard.add("ready");
            }

            @Override
            public void onPurchased(String originalJson, String signature) {
                heard.add("purchased " + originalJson);
            }

            @Override
            public void onSubscribed(String purchaseJson) {
                heard.add("subscribed");
            }

            @Override
            public void onError(int responseCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        BillingSdk.setSkus(new String[]{"gems"}, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void buy(String orderId) throws Exception {
        BillingClient.payNextFlowForTest(server.purchase("gems", orderId));
        BillingSdk.launchBillingFlow("gems");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreachableStoreIsNeverReadyAndSellsNothing() throws Exception {
        BillingClient.unavailableForTest();
        // The correct key is set, so the unreachable store is the only cause of the silence.
        BillingSdk.setPublicKey(GameServer.publicKey(server.storeKey));
        start();
        buy("GPA.3");
        assertFalse(BillingSdk.isBillingInitSuccess());
        assertEquals("", BillingSdk.getPrice("gems"));
        assertFalse(BillingSdk.hasPurchase("gems"));
        assertEquals(new ArrayList<String>(), heard);
    }

    @Test
    public void onlyPurchasesSignedWithTheStoresKeyAreReported() throws Exception {
        // With an empty key, GPA.4 is not reported; GPA.5 is signed by the store but checked
        // against a freshly generated key, so it fails too; only GPA.6 under the store's own key
        // reaches the listener.
        BillingSdk.setPublicKey("");
        start();
        buy("GPA.4");
        BillingSdk.setPublicKey(GameServer.publicKey(GameServer.newKey()));
        buy("GPA.5");
        BillingSdk.setPublicKey(GameServer.publicKey(server.storeKey));
        buy("GPA.6");
        // The purchase is rebuilt only for its original JSON, which is the same for the same order
        // id; "ready" appears once, from start.
        assertEquals(List.of("ready", "purchased " + server.purchase("gems", "GPA.6").getOriginalJson()), heard);
    }
}
