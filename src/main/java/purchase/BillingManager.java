/*
 * Bridges a billing SDK with a backend API. When the connection reports CONNECTED, the product
 * catalog is fetched from the server and its product ids are handed to the SDK. The SDK's onReady
 * callback then turns that catalog into price records for PurchaseDispatcher. Purchases the SDK
 * reports are uploaded with their signature and kept in pendingRequests, keyed by order id, until
 * the server answers with code 0; onPause writes that map to PrefStore, onResume merges it back,
 * and each successful catalog load uploads whatever is left again. Subscriptions are posted as
 * order info instead, consumption is guarded by a persisted set of ids already sent, and
 * PURCHASE_STATUS events are routed by key to purchase or subscription handlers.
 */
package purchase;

import billing.BillingListener;
import billing.BillingSdk;

import order.ConsumeOrder.OrderInfo;

import requests.ConsumeRequest;
import requests.LaunchRequest;
import requests.OrderRequest;
import requests.PurchaseRequest;
import requests.PurchaseRequest.PurchaseInfo;
import requests.SkuQueryRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import api.ApiClient;

import callback.ResponseListener;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;
import com.appsflyer.PendingOrder;

import connection.ConnectionManager.State;

import dispatch.PurchaseDispatcher;

import events.EventBus;
import events.EventListener;
import events.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import messaging.Message;

import notification.PurchaseStatusMessage;

import org.json.JSONObject;

import reflect.TypeToken;

import responses.ConsumeResponse;
import responses.LaunchResponse;
import responses.OrderResponse;
import responses.ProductsResponse;
import responses.ProductsResponse.ProductItem;
import responses.ProductsResponse.ProductsData;
import responses.PurchaseResponse;

import session.UserSession;

import status.StatusStore;

import storage.PrefStore;

import strings.StringDecoder;

public class BillingManager implements BillingListener, EventListener {
    /**
     * Created by getInstance on first call and reused after that; the public constructor still
     * allows separate instances, each with its own pendingRequests.
     */
    private static BillingManager instance;
    private final boolean debugEnabled;
    /**
     * Uploads waiting for server acceptance, keyed by the order id read from the order data; an
     * upload whose order data gives no order id is never stored here, so it is not sent again.
     */
    private final Map<String, PurchaseInfo> pendingRequests;
    private static String TAG = "";
    /**
     * The last catalog accepted by handleProductsResponse; while it is null, findProductId returns
     * -1 and onReady does nothing.
     */
    private ProductsData productsData;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public BillingManager() {
        this.debugEnabled = false;
        this.pendingRequests = new HashMap<>();
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init() {
    }

    /**
     * Passes this object to the SDK so its BillingListener callbacks land here, then subscribes to
     * the three event types handled in onEvent; the catalog fetch that the rest depends on starts
     * only when a CONNECTED state change arrives.
     */
    public void setup(Activity activity) {
        BillingSdk.init(activity, this);
        EventBus.getInstance().register(this, EventType.ACTIVITY_START);
        EventBus.getInstance().register(this, EventType.PURCHASE_STATUS);
        EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);
    }

    public void attach(Activity activity) {
        setup(activity);
    }

    public boolean isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    /**
     * Merges the stored pending uploads into memory; a stored entry replaces an in-memory one with
     * the same order id.
     */
    public void onResume(Activity activity) {
        restorePendingRequests();
    }

    /**
     * Saves the pending uploads and clears the in-memory map, so nothing is sent again from memory
     * until onResume restores them.
     */
    public void onPause(Activity activity) {
        persistPendingRequests();
    }

    /**
     * Asks the server before opening the SDK flow: the sku is mapped to the server's numeric
     * product id from productsData, and the SDK flow is launched only if the response has code 0
     * and non-null data.
     */
    public void launchBillingFlow(final String sku) {
        boolean isSubscription = BillingSdk.isSubscription(sku);
        // The endpoint depends on whether the SDK treats the sku as a subscription, and the same
        // flag picks which catalog list findProductId searches.
        String prefix = isSubscription ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
        long productId = findProductId(sku, isSubscription);
        // A negative id means there is no catalog yet or no matching sku, so no request is sent.
        if (productId < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            LaunchRequest request = new LaunchRequest();
            request.productId = productId;
            ApiClient.getInstance().request(prefix, request, new ResponseListener() {
                @Override
                public void onResponse(Message message) {
                    // An empty response value is ignored without logging, as in the other response
                    // listeners.
                    if (!TextUtils.isEmpty(message.value)) {
                        LaunchResponse response = GsonHolder.getGson().fromJson(message.value, LaunchResponse.class);
                        if (response.code != 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        } else if (response.data != null) {
                            BillingSdk.launchBillingFlow(sku);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always enables the duplicate check, so an id already in the consumed set is not sent again.
     */
    public void consumeBillingIapPurchase(String orderId) {
        consumeById(orderId, true);
    }

    @Override
    public void onEvent(EventType type, Object param) {
        switch (type) {
            case ACTIVITY_START:
                onSessionStart();
                return;
            case PURCHASE_STATUS:
            {
                Message message = (Message) param;
                String str = message.key;
                // route by the message key
                char c = '\uFFFF';
                switch (str.hashCode()) {
                    case -1747266172:
                        if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                            c = 0;
                            break;
                        }
                        break;
                    case 931331958:
                        if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                            c = 1;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        handlePurchaseStatus(message.value);
                        return;
                    case 1:
                        handleSubscriptionStatus(message.value);
                        return;
                    default:
                        return;
                }
            }
            case CONNECTION_STATE_CHANGED:
                // The cast relies on CONNECTION_STATE_CHANGED events carrying a State; only
                // CONNECTED leads to any work.
                onConnectionState((State) param);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(int responseCode) {
    }

    /**
     * Converts the cached catalog into price records. Items with missing details or an empty SDK
     * price are skipped, so a list can reach PurchaseDispatcher empty. Subscriptions and in-app
     * items are handled alike except for the type string and the dispatcher method.
     */
    @Override
    public void onReady() {
        if (this.productsData != null) {
            String price;
            if (this.productsData.subscriptions != null) {
                List<ProductEntry> list = new LinkedList<>();
                for (ProductItem item : this.productsData.subscriptions) {
                    if (item.details != null) {
                        price = BillingSdk.getPrice(item.details.productId);
                    } else {
                        price = null;
                    }
                    // A non-empty price can only come from the branch where details was non-null,
                    // so reading item.details below cannot hit a null details.
                    if (!TextUtils.isEmpty(price)) {
                        ProductEntry record = new ProductEntry();
                        record.id = item.details.productId;
                        record.yaQtTRE_nabob = price;
                        record.DTz6oM3_nabob = BillingSdk.getPriceInfo(item.details.productId);
                        record.type = StringDecoder.decode(new byte[]{}, "");
                        list.add(record);
                    }
                }
                // Sent even when every item was skipped.
                PurchaseDispatcher.getInstance().setSubscriptionLog(list);
            }
            if (this.productsData.inApp != null) {
                List<ProductEntry> list = new LinkedList<>();
                for (ProductItem item : this.productsData.inApp) {
                    if (item.details != null) {
                        price = BillingSdk.getPrice(item.details.productId);
                    } else {
                        price = null;
                    }
                    if (!TextUtils.isEmpty(price)) {
                        ProductEntry record = new ProductEntry();
                        record.id = item.details.productId;
                        record.yaQtTRE_nabob = price;
                        record.DTz6oM3_nabob = BillingSdk.getPriceInfo(item.details.productId);
                        record.type = StringDecoder.decode(new byte[]{}, "");
                        list.add(record);
                    }
                }
                PurchaseDispatcher.getInstance().setInAppLog(list);
            }
        }
    }

    @Override
    public void onSubscribed(String orderJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            consumeFromJson(new JSONObject(orderJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchased(String orderData, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        uploadPurchase(orderData, signature);
    }

    /**
     * Linear search for the catalog entry whose details.productId equals sku. It returns that
     * entry's server id, or -1 when there is no catalog, the list is empty or nothing matches.
     * Example: inApp [{id 7, productId "a"}] with sku "a" returns 7.
     */
    private long findProductId(String sku, boolean isSubscription) {
        if (this.productsData == null) {
            return -1;
        }
        List<ProductItem> list = this.productsData.inApp;
        if (isSubscription) {
            list = this.productsData.subscriptions;
        }
        if (list == null || list.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            ProductItem item = list.get(i);
            if (item.details != null && TextUtils.equals(item.details.productId, sku)) {
                return item.id;
            }
        }
        return -1;
    }

    /**
     * Passing false for checkProcessed would resend ids already in the set; the only caller passes
     * true.
     */
    private void consumeById(String orderId, boolean checkProcessed) {
        HashSet<String> consumed = loadConsumedIds();
        // skip ids that were already sent
        if (checkProcessed && consumed.contains(orderId)) {
            return;
        }
        // The value stays -1 when parsing fails, and negative numbers are rejected as well, so
        // "abc" and "-5" both end at the error log without a request.
        long id = -1;
        try {
            id = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        ConsumeRequest request = new ConsumeRequest();
        request.id = id;
        boolean sent = ApiClient.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseListener() {
            @Override
            public void onResponse(Message message) {
                if (!TextUtils.isEmpty(message.value)) {
                    ConsumeResponse response = GsonHolder.getGson().fromJson(message.value, ConsumeResponse.class);
                    if (response.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        // Reloads from storage instead of reusing consumed, so the removal applies
                        // to the latest stored set.
                        HashSet<String> refused = loadConsumedIds();
                        refused.remove(orderId);
                        saveConsumedIds(refused);
                    }
                }
            }
        });
        // only an id that went out counts as sent, so one sent while offline goes again later; a refused one is dropped above
        if (sent) {
            consumed.add(orderId);
            saveConsumedIds(consumed);
        }
    }

    /**
     * A read or parse failure, or a missing value, yields an empty set, so an unreadable store
     * makes every id look unsent.
     */
    private HashSet<String> loadConsumedIds() {
        try {
            String json = PrefStore.read(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            HashSet<String> set = GsonHolder.getGson().fromJson(json, new TypeToken<Set<String>>() {
            }.getType());
            if (set == null) {
                return new HashSet<>();
            }
            return set;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Write failures are ignored; the next load then returns the previous contents.
     */
    private void saveConsumedIds(HashSet<String> ids) {
        try {
            PrefStore.write(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(ids), true);
        } catch (Exception e) {
        }
    }

    private void onConnectionState(State state) {
        if (state == State.CONNECTED) {
            queryProducts();
        }
    }

    /**
     * Requests the catalog with two fixed sku entries; an empty response leaves productsData
     * unchanged.
     */
    private void queryProducts() {
        SkuQueryRequest request = new SkuQueryRequest();
        List<String> skus = new LinkedList<>();
        skus.add(StringDecoder.decode(new byte[]{}, ""));
        skus.add(StringDecoder.decode(new byte[]{}, ""));
        request.skus = skus;
        ApiClient.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseListener() {
            @Override
            public void onResponse(Message message) {
                if (!TextUtils.isEmpty(message.value)) {
                    BillingManager.this.handleProductsResponse(message.value);
                }
            }
        });
    }

    /**
     * On code 0 with data, this caches the catalog, gives the SDK its product id arrays, refreshes
     * SDK purchases and re-uploads pending purchases. The arrays keep list positions, so an item
     * without details leaves a null slot: inApp [A, {no details}, C] gives {"A", null, "C"}.
     */
    private void handleProductsResponse(String body) {
        String[] inAppIds = null;
        ProductsResponse response = GsonHolder.getGson().fromJson(body, ProductsResponse.class);
        if (response.code != 0) {
            Log.e(TAG, response.message);
        } else if (response.data != null) {
            this.productsData = response.data;
            List<ProductItem> subscriptions = response.data.subscriptions;
            List<ProductItem> inApp = response.data.inApp;
            String[] subscriptionIds = null;
            if (subscriptions != null && subscriptions.size() > 0) {
                subscriptionIds = new String[subscriptions.size()];
                for (int i = 0; i < subscriptions.size(); i++) {
                    if (subscriptions.get(i).details != null) {
                        subscriptionIds[i] = subscriptions.get(i).details.productId;
                    }
                }
            }
            if (inApp != null && inApp.size() > 0) {
                inAppIds = new String[inApp.size()];
                for (int i = 0; i < inApp.size(); i++) {
                    if (inApp.get(i).details != null) {
                        inAppIds[i] = inApp.get(i).details.productId;
                    }
                }
            }
            // The user id and product ids are set only when at least one list was non-empty; the
            // refresh and the retry still run for an empty catalog.
            if (subscriptionIds != null || inAppIds != null) {
                // Appending "" turns the user id into its string form.
                BillingSdk.setUserId(UserSession.getInstance().getUserId() + "");
                BillingSdk.setProductIds(subscriptionIds, inAppIds);
            }
            BillingSdk.refreshPurchases();
            retryPendingPurchases();
        }
    }

    /**
     * Posts the subscription's order fields as a JSON body; a missing field becomes an empty
     * string through optString's default. Status flags are set on entry, again when the request
     * goes out, and again when the server answers with code 0.
     */
    private void consumeFromJson(JSONObject orderJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
        OrderInfo info = new OrderInfo();
        info.orderId = orderJson.optString(StringDecoder.decode(new byte[]{}, ""), "");
        info.packageName = orderJson.optString(StringDecoder.decode(new byte[]{}, ""), "");
        info.purchaseToken = orderJson.optString(StringDecoder.decode(new byte[]{}, ""), "");
        info.developerPayload = orderJson.optString(StringDecoder.decode(new byte[]{}, ""), "");
        OrderRequest request = new OrderRequest();
        request.body = GsonHolder.getGson().toJson(info);
        if (ApiClient.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseListener() {
            @Override
            public void onResponse(Message message) {
                if (!TextUtils.isEmpty(message.value)) {
                    OrderResponse response = GsonHolder.getGson().fromJson(message.value, OrderResponse.class);
                    if (response.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                    } else {
                        StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * If orderData is not valid JSON, orderId and productId stay null. The upload still goes out,
     * but nothing is stored in pendingRequests for a later attempt.
     */
    private void uploadPurchase(String orderData, String signature) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
        String orderId = null;
        try {
            PurchaseInfo info = new PurchaseInfo();
            info.orderData = orderData;
            info.signature = signature;
            info.packageName = AppRuntime.getContext().getPackageName();
            String productId = null;
            try {
                JSONObject json = new JSONObject(orderData);
                orderId = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
                productId = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
                // kept until the server accepts the upload
                if (!TextUtils.isEmpty(orderId)) {
                    this.pendingRequests.put(orderId, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PurchaseRequest request = new PurchaseRequest();
            request.info = info;
            request.productId = productId;
            // Captured as final for the listener. The entry is removed only on code 0, so a
            // refused or empty response leaves it for the next retry.
            final String pendingOrderId = orderId;
            if (ApiClient.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseListener() {
                @Override
                public void onResponse(Message message) {
                    if (!TextUtils.isEmpty(message.value)) {
                        PurchaseResponse response = GsonHolder.getGson().fromJson(message.value, PurchaseResponse.class);
                        if (response.code != 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                            return;
                        }
                        StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
                        if (!TextUtils.isEmpty(pendingOrderId)) {
                            pendingRequests.remove(pendingOrderId);
                        }
                    }
                }
            })) {
                StatusStore.setStatus(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 forwards a single pending order unless its id is already in the consumed set.
     * Status 3 drops the matching upload from pendingRequests. Any other status is only logged.
     */
    private void handlePurchaseStatus(String body) {
        PurchaseStatusMessage message = GsonHolder.getGson().fromJson(body, PurchaseStatusMessage.class);
        if (message.status == 1) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            List<PendingOrder> list = new LinkedList<>();
            // message.id is turned into a string so it matches the string ids stored by
            // consumeById.
            if (loadConsumedIds().contains(message.id + "")) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            PendingOrder record = new PendingOrder();
            record.id = message.purchaseDetails.productId;
            record.orderId = message.id + "";
            list.add(record);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            PurchaseDispatcher.getInstance().setPendingPurchases(list);
        } else if (message.status == 3) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                // The order id is read from the order data JSON with the same key as in
                // uploadPurchase, so it matches the key used when the entry was stored.
                JSONObject orderData = new JSONObject(message.purchaseDetails.info.orderData);
                String orderId = orderData.optString(StringDecoder.decode(new byte[]{}, ""));
                if (this.pendingRequests != null) {
                    this.pendingRequests.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + message.status);
        }
    }

    /**
     * Only status 2 is acted on; it forwards the product id and expiry time as a one-element list.
     */
    private void handleSubscriptionStatus(String body) {
        PurchaseStatusMessage message = GsonHolder.getGson().fromJson(body, PurchaseStatusMessage.class);
        if (message.status == 2) {
            List<Subscription> list = new LinkedList<>();
            Subscription record = new Subscription();
            record.id = message.purchaseDetails.productId;
            record.expireTime = message.purchaseDetails.expireTime;
            list.add(record);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            PurchaseDispatcher.getInstance().setPurchaseLog(list);
        }
    }

    /**
     * Works on a copy of the map, so uploadPurchase can put the same order id back into
     * pendingRequests during the loop without disturbing iteration. Each entry is removed first
     * and is stored again by uploadPurchase if its order data still yields an order id.
     */
    private void retryPendingPurchases() {
        if (this.pendingRequests != null && !this.pendingRequests.isEmpty()) {
            Iterator<Map.Entry<String, PurchaseInfo>> iterator = new HashMap<>(this.pendingRequests).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PurchaseInfo> entry = iterator.next();
                this.pendingRequests.remove(entry.getKey());
                PurchaseInfo info = entry.getValue();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                uploadPurchase(info.orderData, info.signature);
                // Removes the entry from the copy only; pendingRequests itself is not affected by
                // this call.
                iterator.remove();
            }
        }
    }

    /**
     * An empty, missing or unparsable stored value leaves the map as it is.
     */
    private void restorePendingRequests() {
        try {
            String json = PrefStore.read(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(json)) {
                Map<String, PurchaseInfo> restored = GsonHolder.getGson().fromJson(json, new TypeToken<HashMap<String, PurchaseInfo>>() {
                }.getType());
                if (restored != null && !restored.isEmpty()) {
                    this.pendingRequests.putAll(restored);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The map is cleared only after a non-empty JSON string was written; if the write throws, the
     * map stays intact.
     */
    private void persistPendingRequests() {
        try {
            if (this.pendingRequests != null) {
                String json = GsonHolder.getGson().toJson(this.pendingRequests);
                if (!TextUtils.isEmpty(json)) {
                    PrefStore.write(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), json, true);
                    this.pendingRequests.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every ACTIVITY_START event; its body is empty, so those events have no effect.
     */
    private void onSessionStart() {
    }
}
