package purchase;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.SocketConfig;

import connection.ConnectionManager;
import connection.FreshStart;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;

/**
 * The billing tests' world: the app started on fresh singletons, an empty Play store, the store's signing key, a
 * game server on 127.0.0.1 that the test answers request by request, and the game's side of the callbacks.
 */
final class GameServer {
    /**
     * One server handles both the socket and any config requests. Enqueued responses are served in
     * order.
     */
    final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections, since the listener runs on OkHttp's threads while the test thread
     * polls.
     */
    final Queue<JSONObject> requests = new ConcurrentLinkedQueue<>();
    /** what the game was handed last, by callback name */
    final Map<String, Object> game = new ConcurrentHashMap<>();
    final KeyPair storeKey;
    /**
     * Volatile because it is set on a server thread and read on the test thread.
     */
    private volatile WebSocket socket;

    GameServer() throws Exception {
        // Each class's static "instance" field is set to null, so no earlier instance remains.
        for (Class<?> c : new Class<?>[]{api.ApiClient.class, manager.PurchaseDataManager.class,
                purchase.BillingManager.class, iap.PurchaseSyncManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // billing.BillingManager's one instance outlives a test: it gets a fresh instance's state.
        Class<?> billing = Class.forName("billing.BillingManager");
        Constructor<?> constructor = billing.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        Method getInstance = billing.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object current = getInstance.invoke(null);
        // Only instance fields are copied. Static ones, including the instance itself, are shared
        // and left as they are.
        for (Field f : billing.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(current, f.get(fresh));
            }
        }
        // The fake store is reset before the app is started again.
        BillingClient.resetForTest();
        FreshStart.start();
        // Stores each callback's first argument by method name, or "" if it has none. It answers
        // true for boolean methods and null for all others.
        core.CallbackProxy.getInstance().setCallback((core.SdkCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{core.SdkCallback.class}, (proxy, method, args) -> {
                    game.put(method.getName(), args == null ? "" : args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        bridge.DataBridge.getInstance().setSender((name, json) -> {
            game.put(name, json);
            return true;
        });
        // A new signing key for each GameServer.
        storeKey = newKey();
        // One upgrade is enqueued, so a second connection needs acceptSocket again.
        acceptSocket();
        SocketConfig.serverUrls = new String[]{server.url("/game").toString()};
    }

    /** The next socket connection is accepted. */
    void acceptSocket() {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Every client text frame must be JSON. A frame that is not JSON throws on the
                // listener's thread.
                try {
                    requests.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }));
    }

    /** Connects the game session and logs the player in. */
    void login() throws Exception {
        ConnectionManager.getInstance().connect();
        // The client's first request is consumed here and not answered by requestId.
        next();
        // Quotes are swapped, so none of the values may contain a single quote.
        socket.send("{'type':'','data':{'uid':'p1'}}".replace('\'', '"'));
        FreshStart.waitFor(ConnectionManager.getInstance()::isConnected);
    }

    void close() throws Exception {
        socket.close(1000, "bye");
        FreshStart.waitFor(() -> ConnectionManager.getInstance().needsReconnect());
    }

    JSONObject next() throws Exception {
        FreshStart.waitFor(() -> !requests.isEmpty());
        return requests.poll();
    }

    /** The next request whose data holds this key; the ones before it are passed over. */
    JSONObject nextWith(String key) throws Exception {
        JSONObject request;
        do {
            request = next();
        } while (!request.optJSONObject("data").has(key));
        return request;
    }

    /** Answers the request with this data (single quotes for double ones). */
    void answer(JSONObject request, String data) throws Exception {
        // The requestId is echoed back so the client can match the answer to its request.
        socket.send(("{'type':'','requestId':'" + request.getString("requestId") + "','data':" + data + "}").replace('\'', '"'));
    }

    void push(String data) {
        socket.send(("{'type':'','data':" + data + "}").replace('\'', '"'));
    }

    void shutdown() throws Exception {
        server.shutdown();
    }

    /** The store sells this product (every hidden SKU type is "" at run time). */
    static void stock(String sku, String price, long micros) throws Exception {
        // Micros are millionths of the price: 990000 stands for $0.99.
        BillingClient.stockForTest(new SkuDetails(("{'productId':'" + sku + "','type':'','price':'" + price
                + "','price_amount_micros':" + micros + ",'price_currency_code':'USD'}").replace('\'', '"')));
    }

    /** A purchase of the SKU that the store signs; its hidden order id key is "". */
    Purchase purchase(String sku, String orderId) throws Exception {
        // The order id is written twice, under "" and under "orderId". The signature covers these
        // exact UTF-8 bytes, so any change to the JSON fails verification.
        String json = ("{'':'" + orderId + "','orderId':'" + orderId + "','productId':'" + sku
                + "','purchaseToken':'token-" + orderId + "'}").replace('\'', '"');
        // RSA PKCS#1 v1.5 signatures are deterministic, so signing the same JSON again gives the
        // same signature.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(storeKey.getPrivate());
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps key generation quick.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    static String publicKey(KeyPair key) {
        // The X.509-encoded public key as Base64 on a single line, with no line breaks.
        return Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
    }
}
