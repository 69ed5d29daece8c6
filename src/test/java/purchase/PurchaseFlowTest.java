package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.BillingSdk;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.ProductEntry;

import connection.FreshStart;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any purchase, so every verification in both tests uses the store's key.
        BillingSdk.setPublicKey(GameServer.publicKey(server.storeKey));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void subscriptionIsCheckedWithTheServerBoughtVerifiedReportedAndConsumed() throws Exception {
        GameServer.stock("vip", "$4.99", 4990000);
        BillingManager manager = BillingManager.getInstance();
        manager.setup(activity);
        // setup runs before login, and the first request the server reads is answered with the
        // product list.
        server.login();
        server.answer(server.next(), "{'code':0,'data':{'subscriptions':[{'id':7,'details':{'productId':'vip'}}]}}");
        // Polls until product 7 has been matched to the stocked "vip" SKU and its price is known.
        FreshStart.waitFor(() -> BillingSdk.getPrice("vip").equals("$4.99"));

        // The server allows the launch of its product 7; Play sells it, paid by the test.
        BillingClient.payNextFlowForTest(server.purchase("vip", "GPA.1"));
        manager.launchBillingFlow("vip");
        // The launch request carries the server's product id 7, not the SKU.
        JSONObject launch = server.next();
        assertEquals(7, launch.getJSONObject("data").getLong("productId"));
        server.answer(launch, "{'code':0,'data':{}}");

        // Acknowledged and verified with the store's key, the order goes to the server and the revenue to Adjust.
        JSONObject order = server.next();
        // The order's body is itself a JSON string and is parsed again here.
        JSONObject info = new JSONObject(order.getJSONObject("data").getString("body"));
        assertEquals(activity.getPackageName(), info.getString("packageName"));
        assertTrue(BillingSdk.hasPurchase("vip"));
        // Revenue is found in Robolectric's log under the tag Adjust: a trackEvent line ending in
        // 4.99, which is 4990000 micros divided by a million, then USD and order GPA.1.
        boolean revenue = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            revenue |= item.msg.startsWith("trackEvent") && item.msg.endsWith(" 4.99 USD GPA.1");
        }
        assertTrue(revenue);

        // The game has handed the order out.
        manager.consumeBillingIapPurchase("42");
        // The order id handed over as the string "42" is sent as the number 42.
        assertEquals(42, server.next().getJSONObject("data").getLong("id"));
    }

    @Test
    public void inAppPricesReachTheGameAndARefusedUploadGoesAgainUnchangedAtTheNextProductList() throws Exception {
        GameServer.stock("gems", "$0.99", 990000);
        BillingManager manager = BillingManager.getInstance();
        manager.setup(activity);
        server.login();
        String products = "{'code':0,'data':{'inApp':[{'id':3,'details':{'productId':'gems'}}]}}";
        server.answer(server.next(), products);
        // Both must hold: prices handed to the game and a finished billing init.
        FreshStart.waitFor(() -> server.game.containsKey("setInstallData") && manager.isBillingInitSuccess());
        assertEquals("$0.99", ((ProductEntry) ((List<?>) server.game.get("setInstallData")).get(0)).yaQtTRE_nabob);

        // Bought through the façade and consumed on Play, the purchase is uploaded; the server refuses it.
        BillingClient.payNextFlowForTest(server.purchase("gems", "GPA.2"));
        BillingSdk.launchBillingFlow("gems");
        JSONObject upload = server.next();
        JSONObject info = upload.getJSONObject("data").getJSONObject("info");
        // orderData is the purchase's original JSON, which purchase() builds the same way each
        // time, so it can be rebuilt for comparison.
        assertEquals(server.purchase("gems", "GPA.2").getOriginalJson(), info.getString("orderData"));
        server.answer(upload, "{'code':5,'message':'later'}");

        // Kept, it goes again as it was once the next session has the product list.
        server.close();
        // close waited until a reconnect was needed; the next upgrade is queued here before login
        // connects again.
        server.acceptSocket();
        server.login();
        server.answer(server.next(), products);
        JSONObject again = server.next();
        // Compared as strings, so the retry must match the first upload field for field and in the
        // same order.
        assertEquals(info.toString(), again.getJSONObject("data").getJSONObject("info").toString());
    }
}
