package purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;

import connection.FreshStart;

import iap.PurchaseSyncManager;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import remoteconfig.RemoteConfigFetcher;

/** The older bookkeeping (iap.PurchaseSyncManager): products and key from the server config, orders from the socket. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPurchaseTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // Login uses up the one enqueued upgrade, so the next enqueued body is the one the config
        // fetch receives.
        server.login();
        RemoteConfigFetcher.configUrl = server.server.url("/config").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void loadConfig() {
        // billingKey is the store's public key, so purchases signed by the store pass the check.
        server.server.enqueue(new MockResponse().setBody(("{'code':0,'data':{'appConfig':{'billingKey':'"
                + GameServer.publicKey(server.storeKey) + "'},'payParams':{'billingConfig':{'inappProducts':"
                + "[{'sku':'coins'}]}}}}").replace('\'', '"')));
        // Each fetch consumes one enqueued body, which is why every call enqueues its own.
        RemoteConfigFetcher.getInstance().fetchRemoteConfig();
    }

    @Test
    public void configuredProductIsPricedUploadedUntilAnsweredAndOrdersReachTheGame() throws Exception {
        GameServer.stock("coins", "$1.99", 1990000);
        PurchaseSyncManager manager = PurchaseSyncManager.getInstance();
        manager.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        loadConfig();
        // Waits for both the product list to reach the game and billing init to finish.
        FreshStart.waitFor(() -> server.game.containsKey("setInstallData") && manager.isBillingInitSuccess());
        // The price comes from the stocked SKU, $1.99.
        assertEquals("$1.99", ((ProductEntry) ((List<?>) server.game.get("setInstallData")).get(0)).yaQtTRE_nabob);

        // Verified with the configured key, the purchase is uploaded, and again with the next config until answered.
        BillingClient.payNextFlowForTest(server.purchase("coins", "GPA.7"));
        manager.launchBillingFlow("coins");
        JSONObject upload = server.next().getJSONObject("data");
        assertEquals(server.purchase("coins", "GPA.7").getOriginalJson(), upload.getString("purchaseJson"));
        loadConfig();
        // The purchase was not answered, so the next config sends the same upload again.
        assertEquals(upload.toString(), server.next().getJSONObject("data").toString());

        // The server's order list reaches the game (every hidden SKU type is "", so each counts as a subscription).
        server.push("{'time':1700000000,'records':[{'id':'coins','orderId':'9','expireSeconds':1700003600}]}");
        FreshStart.waitFor(() -> server.game.containsKey("setPurchaseLog"));
        Subscription subscription = (Subscription) ((List<?>) server.game.get("setPurchaseLog")).get(0);
        assertEquals(1700003600000L, subscription.expireTime);

        // Play's owned purchases are uploaded again as they are replayed; then the game hands order 9 out.
        manager.consumeBillingIapPurchase("9");
        // nextWith skips the re-uploads of Play purchases that come before this request.
        assertEquals("9", server.nextWith("orderId").getJSONObject("data").getString("orderId"));
    }
}
