/*
 * Keeps in-app purchases and subscriptions in step between the billing helper, a server and a
 * bridge layer. Remote config loading (applyBillingConfig) hands SKUs and a key to BillingHelper,
 * and onReady then publishes priced product lists. New purchases are sent for verification
 * (addPendingRequest) or reported (submitPurchaseOrder) and tracked in pendingRequests until a
 * server result message clears them. The purchase-data records drive syncPurchases, which splits
 * them into subscription logs and unconsumed one-time orders against a consumed-order set kept in
 * preferences. initialize or attach must run first so that onEvent receives server, config and
 * purchase-update events.
 */
package iap;

import analytics.EventLogger;

import api.ConsumeRequest;
import api.ReportPurchaseRequest;
import api.VerifyPurchaseRequest;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import codec.StringCodec;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.AppLogger;
import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import util.DebugUtil;
import util.PrefsUtil;

/**
 * Single shared coordinator that acts as both the billing callback target and an event observer.
 */
public class PurchaseSyncManager implements billing.BillingListener, event.EventObserver {
	/**
	 * Set by applyBillingConfig and read by onReady, so onReady publishes nothing until a config
	 * has loaded.
	 */
	public model.RemoteConfig.BillingConfig config;
	/**
	 * Verification requests awaiting a server result, keyed by a field read from each purchase
	 * JSON; onPause saves them and onResume loads them back.
	 */
	private Map<String, VerifyPurchaseRequest> pendingRequests = new HashMap<>();

	private static PurchaseSyncManager instance;

	private static String TAG = StringCodec.decode(new byte[]{}, "");

	/**
	 * Lazily creates the instance on first call and returns the same one after that.
	 */
	public static PurchaseSyncManager getInstance() {
		if (instance == null) {
			instance = new PurchaseSyncManager();
		}
		return instance;
	}

	public void init() {

	}

	/**
	 * Sends a consume request for an order once. The order ID is added to the persisted set only
	 * after send reports success, so a failed send is tried again on the next call.
	 */
	public void consumeBillingIapPurchase(String orderId) {
		HashSet<String> consumedOrders = this.loadConsumedOrders();
		if (consumedOrders.contains(orderId)) {
			return;
		}
		ConsumeRequest request = new ConsumeRequest();
		request.data.orderId = orderId;
		boolean success = net.RequestManager.getInstance().send(request);
		if (success) {
			consumedOrders.add(orderId);
			saveConsumedOrders(consumedOrders);
		}
	}

	/**
	 * Reads the JSON set of consumed order IDs from preferences. A missing value deserializes to
	 * null, and any exception is swallowed; both cases give an empty set.
	 */
	private HashSet<String> loadConsumedOrders() {
		try {
			String data = PrefsUtil.getString(AppRuntime.getContext(), StringCodec.decode(new byte[]{}, ""), true);
			Type listType = new reflect.TypeReference<Set<String>>() {
			}.getType();
			HashSet<String> consumedOrders = GsonHolder.getGson().fromJson(data, listType);
			return consumedOrders == null ? new HashSet<String>() : consumedOrders;
		} catch (Exception e) {

		}
		return new HashSet<>();
	}

	/**
	 * Writes the whole set back as JSON and returns false if that throws.
	 */
	private boolean saveConsumedOrders(HashSet<String> consumedOrders) {
		try {
			PrefsUtil.putString(AppRuntime.getContext(), StringCodec.decode(new byte[]{}, ""), GsonHolder.getGson().toJson(consumedOrders), true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Starts the billing helper with this object as its listener, then subscribes to the three
	 * event types that onEvent dispatches.
	 */
	public void initialize(Activity activity) {
		BillingHelper.init(activity, this);

		event.EventCenter.getInstance().register(this, events.EventType.SERVER_MESSAGE);
		event.EventCenter.getInstance().register(this, events.EventType.CONFIG_STATE_CHANGED);
		event.EventCenter.getInstance().register(this, events.EventType.PURCHASES_UPDATED);
	}

	/**
	 * Subscription records that have not yet expired; pruneExpiredPurchases drops entries once
	 * their time passes.
	 */
	private final List<model.PurchaseData.PurchaseRecord> pendingPurchases = new LinkedList<>();

	// Expire times are stored in seconds.
	private void refreshPendingPurchase(model.PurchaseData.PurchaseRecord purchaseInfo) {
		// Seconds are scaled to milliseconds in long arithmetic before being compared with the
		// current time, e.g. expireSeconds 5 gives 5000, which stays pending while the clock reads
		// 4000. Removing before adding keeps one entry per record (by equals) and moves it to the
		// end.
		if (purchaseInfo.expireSeconds * 1000L >= TimeManager.getInstance().getCurrentTime()) {
			pendingPurchases.remove(purchaseInfo);
			pendingPurchases.add(purchaseInfo);
			AppLogger.d(TAG, StringCodec.decode(new byte[]{}, "") + purchaseInfo.id);
		} else {
			AppLogger.d(TAG, StringCodec.decode(new byte[]{}, "") + purchaseInfo.id);
		}
	}

	@Override
	public void onSubscribed(String purchaseData) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
		try {
			JSONObject purchaseJSON = new JSONObject(purchaseData);
			String purchaseId = purchaseJSON.getString(StringCodec.decode(new byte[]{71, 67, 88, 1, 23, 1, 67, 120, 83}, ""));
			List<model.PurchaseData.PurchaseRecord> listData = null;
			if (manager.PurchaseDataManager.getInstance().purchaseData != null && manager.PurchaseDataManager.getInstance().purchaseData.records != null) {
				listData = manager.PurchaseDataManager.getInstance().purchaseData.records;
			}
			if (listData == null || listData.size() == 0) {
				Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
				submitPurchaseOrder(purchaseJSON);
			} else {
				model.PurchaseData.PurchaseRecord purchaseInfo = findPurchase(purchaseId);
				if (purchaseInfo == null) {
					Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
					submitPurchaseOrder(purchaseJSON);
				} else {
					if (purchaseInfo.expireSeconds * 1000L < TimeManager.getInstance().getCurrentTime()) {
						Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
						submitPurchaseOrder(purchaseJSON);
					} else {
						Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
						refreshPendingPurchase(purchaseInfo);
					}
				}
			}
			AppLogger.d(TAG, StringCodec.decode(new byte[]{}, "") + (listData == null || listData.size() == 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchased(String errorMsg, String queryItem) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
		addPendingRequest(errorMsg, queryItem);
	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onReady() {
		if (config != null) {
			if (config.inappProducts != null) {
				List<ProductEntry> list = new LinkedList<>();
				for (model.RemoteConfig.Product p : config.inappProducts) {
					String price = BillingHelper.getPrice(p.sku);
					if (!TextUtils.isEmpty(price)) {
						ProductEntry SkuDetails = new ProductEntry();
						SkuDetails.id = p.sku;
						SkuDetails.yaQtTRE_nabob = price;
						SkuDetails.DTz6oM3_nabob = BillingHelper.getPriceInfo(p.sku);
						SkuDetails.type = StringCodec.decode(new byte[]{}, "");
						list.add(SkuDetails);
					}
				}
				bridge.BridgeManager.getInstance().setInappSkuDetails(list);
			}
			if (config.subsProducts != null) {
				List<ProductEntry> list = new LinkedList<>();
				for (model.RemoteConfig.Product p : config.subsProducts) {
					String price = BillingHelper.getPrice(p.sku);
					if (!TextUtils.isEmpty(price)) {
						ProductEntry SkuDetails = new ProductEntry();
						SkuDetails.id = p.sku;
						SkuDetails.yaQtTRE_nabob = price;
						SkuDetails.DTz6oM3_nabob = BillingHelper.getPriceInfo(p.sku);
						SkuDetails.type = StringCodec.decode(new byte[]{}, "");
						list.add(SkuDetails);
					}
				}
				bridge.BridgeManager.getInstance().setSubsSkuDetails(list);
			}
		}
	}

	/**
	 * Only the LOADED state has an effect; other states are ignored.
	 */
	private void onConfigState(net.ConfigLoader.State state) {
		switch (state) {
			case LOADED:
				applyBillingConfig();
				break;
			default:
				break;
		}
	}

	/**
	 * Takes the billing config from remote tracking params and hands its SKU arrays and billing
	 * key to BillingHelper. A null product list leaves its array null. The config field changes
	 * only when the whole chain is non-null. The purchase refresh and the retry of pending
	 * verifications run even when no config was found.
	 */
	private void applyBillingConfig() {
		String[] skuInapp = null;
		String[] skuSub = null;
		model.RemoteConfig.BillingConfig billingConfig = null;

		model.RemoteConfig.TrackingParams trackingParams = manager.ConfigManager.getInstance().getConfig();
		if (trackingParams != null && trackingParams.payParams != null && trackingParams.payParams.billingConfig != null) {
			billingConfig = trackingParams.payParams.billingConfig;
			config = billingConfig;
		}
		if (billingConfig != null) {
			if (billingConfig.subsProducts != null) {
				skuSub = new String[billingConfig.subsProducts.size()];
				for (int i = 0; i < billingConfig.subsProducts.size(); i++) {
					skuSub[i] = billingConfig.subsProducts.get(i).sku;
				}
			}
			if (billingConfig.inappProducts != null) {
				skuInapp = new String[billingConfig.inappProducts.size()];
				for (int i = 0; i < billingConfig.inappProducts.size(); i++) {
					skuInapp[i] = billingConfig.inappProducts.get(i).sku;
				}
			}
			BillingHelper.setBillingKey(manager.AppConfigManager.getInstance().getAppConfig().billingKey);
			BillingHelper.setSkus(skuInapp, skuSub);
		}
		BillingHelper.refreshPurchases();
		retryPendingRequests();
	}

	/**
	 * Reports a purchase with order ID, package, product and token read by optString, so absent
	 * fields are sent as empty strings. The second event is logged only when send succeeds.
	 */
	private void submitPurchaseOrder(JSONObject purchaseJSON) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));

		EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
		ReportPurchaseRequest request = new ReportPurchaseRequest();
		request.data.orderId = purchaseJSON.optString(StringCodec.decode(new byte[]{}, ""), "");
		request.data.packageName = purchaseJSON.optString(StringCodec.decode(new byte[]{}, ""), "");
		request.data.productId = purchaseJSON.optString(StringCodec.decode(new byte[]{}, ""), "");
		request.data.purchaseToken = purchaseJSON.optString(StringCodec.decode(new byte[]{}, ""), "");

		boolean success = net.RequestManager.getInstance().send(request);
		if (success) {
			EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
		}
	}

	/**
	 * Builds a verification request, keeps it in pendingRequests under the key read from the
	 * purchase JSON, then sends it. If the JSON does not parse or the key is empty, the request is
	 * still sent but not kept for retry.
	 */
	private void addPendingRequest(String errorMsg, String queryItem) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));

		EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
		VerifyPurchaseRequest request = new VerifyPurchaseRequest();
		request.data.purchaseJson = errorMsg;
		request.data.signature = queryItem;
		request.data.packageName = AppRuntime.getContext().getPackageName();
		try {
			JSONObject result = new JSONObject(request.data.purchaseJson);
			String uniqueKey = result.optString(StringCodec.decode(new byte[]{}, ""), "");
			if (!TextUtils.isEmpty(uniqueKey)) {
				pendingRequests.put(uniqueKey, request);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		boolean success = net.RequestManager.getInstance().send(request);

		if (success) {
			EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
		}
	}

	/**
	 * Returns the first cached record whose id equals purchaseId, or null when there is no match
	 * or no records. TextUtils.equals treats two nulls as equal.
	 */
	model.PurchaseData.PurchaseRecord findPurchase(String purchaseId) {
		List<model.PurchaseData.PurchaseRecord> listData = null;
		if (manager.PurchaseDataManager.getInstance().purchaseData != null && manager.PurchaseDataManager.getInstance().purchaseData.records != null) {
			listData = manager.PurchaseDataManager.getInstance().purchaseData.records;
		}
		if (listData != null && listData.size() != 0) {
			for (model.PurchaseData.PurchaseRecord cacheInfo : listData) {
				if (TextUtils.equals(cacheInfo.id, purchaseId)) {
					return cacheInfo;
				}
			}
		}
		return null;
	}

	@Override
	public void onEvent(events.EventType notifyAction, Object data) {
		switch (notifyAction) {
			case SERVER_MESSAGE:
				dispatchPayload((msg.Message) data);
				break;
			case CONFIG_STATE_CHANGED:
				onConfigState((net.ConfigLoader.State) data);
				break;
			case PURCHASES_UPDATED:
				syncPurchases();
				break;
			default:
				break;
		}
	}

	/**
	 * Splits the cached records into subscription logs and one-time orders that have not been
	 * consumed. The local consumed set is then trimmed to orders the server still lists. Example:
	 * server orders A and B with local consumed {A, C} publishes B as unconsumed and saves {A}.
	 * Each subscription record also passes through refreshPendingPurchase.
	 */
	private void syncPurchases() {
		List<model.PurchaseData.PurchaseRecord> listData = null;
		if (manager.PurchaseDataManager.getInstance().purchaseData != null && manager.PurchaseDataManager.getInstance().purchaseData.records != null) {
			listData = manager.PurchaseDataManager.getInstance().purchaseData.records;
		}
		if (listData != null) {
			if (DebugUtil.isDebug()) {
				Log.v(TAG, StringCodec.decode(new byte[]{}, "") + GsonHolder.getGson().toJson(listData));
			}
			List<Subscription> logList = new LinkedList<>();
			List<com.appsflyer.PendingOrder> billingList = new LinkedList<>();
			HashSet<String> localConsumed = loadConsumedOrders();
			Set<String> remoteOrders = new HashSet<>();
			for (model.PurchaseData.PurchaseRecord purchase : listData) {
				if (BillingHelper.isSubscription(purchase.id)) {
					Subscription log = new Subscription();
					log.id = purchase.id;
					log.expireTime = purchase.expireSeconds * 1000L;
					logList.add(log);
					refreshPendingPurchase(purchase);
				} else {
					remoteOrders.add(purchase.orderId);
					if (!localConsumed.contains(purchase.orderId)) {
						com.appsflyer.PendingOrder wrapper = new com.appsflyer.PendingOrder();
						wrapper.id = purchase.id;
						wrapper.orderId = purchase.orderId;
						billingList.add(wrapper);
					}
				}
			}
			// An explicit iterator allows removal while looping over the set.
			Iterator<String> it = localConsumed.iterator();
			while (it.hasNext()) {
				String orderId = it.next();
				if (!remoteOrders.contains(orderId)) {
					it.remove();
				}
			}
			saveConsumedOrders(localConsumed);
			Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
			bridge.BridgeManager.getInstance().setUnconsumedPurchases(billingList);
			bridge.BridgeManager.getInstance().setPurchaseLog(logList);
		}
	}

	/**
	 * Routes a server message by its type string to one of four handlers; other types are ignored.
	 */
	private void dispatchPayload(msg.Message message) {
		String type = message.type;
		if (type.equals(StringCodec.decode(new byte[]{}, ""))) {
			validatePayload(message);
		} else if (type.equals(StringCodec.decode(new byte[]{}, ""))) {
			handleSuccessPayload(message);
		} else if (type.equals(StringCodec.decode(new byte[]{}, ""))) {
			pruneExpiredPurchases(message.payloadId);
		} else if (type.equals(StringCodec.decode(new byte[]{}, ""))) {
			handleResultPayload(message);
		}
	}

	private void validatePayload(msg.Message message) {
		try {
			new JSONObject(message.payloadId).has(StringCodec.decode(new byte[]{}, ""));
		} catch (JSONException e) {
		}
	}

	/**
	 * Logs an event only when the nested error code is 0. An alternative message field is only
	 * logged, and parse failures are swallowed.
	 */
	private void handleSuccessPayload(msg.Message message) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
		try {
			JSONObject data = new JSONObject(message.payloadId);
			if (data.has(StringCodec.decode(new byte[]{}, ""))) {
				JSONObject error = data.getJSONObject(StringCodec.decode(new byte[]{}, ""));
				if (error.has(StringCodec.decode(new byte[]{}, ""))) {
					int errorCode = error.getInt(StringCodec.decode(new byte[]{}, ""));
					Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorCode);
					if (errorCode == 0) {
						EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
					}
				}
			} else if (data.has(StringCodec.decode(new byte[]{}, ""))) {
				String errorMsg = data.getString(StringCodec.decode(new byte[]{}, ""));
				Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorMsg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A code of 200 logs an event and clears the matching pending request, and -1 clears it
	 * without logging. Any other code leaves the request pending, so it is resent the next time a
	 * config loads.
	 */
	private void handleResultPayload(msg.Message message) {
		Log.v(TAG, StringCodec.decode(new byte[]{}, ""));

		try {
			JSONObject data = new JSONObject(message.payloadId);
			if (data.has(StringCodec.decode(new byte[]{}, ""))) {
				JSONObject error = data.getJSONObject(StringCodec.decode(new byte[]{}, ""));
				if (error.has(StringCodec.decode(new byte[]{}, ""))) {
					int errorCode = error.getInt(StringCodec.decode(new byte[]{}, ""));
					if (errorCode == 200) {
						EventLogger.logEvent(StringCodec.decode(new byte[]{}, ""), 1, true);
						String uniqueKey = error.optString(StringCodec.decode(new byte[]{}, ""), "");
						if (!TextUtils.isEmpty(uniqueKey)) {
							Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorCode);
							pendingRequests.remove(uniqueKey);
						}
					} else if (errorCode == -1) {
						String uniqueKey = error.optString(StringCodec.decode(new byte[]{}, ""), "");
						if (!TextUtils.isEmpty(uniqueKey)) {
							Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorCode);
							pendingRequests.remove(uniqueKey);
						}
					} else {
						Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorCode);
					}
				}
			} else if (data.has(StringCodec.decode(new byte[]{}, ""))) {
				String errorMsg = data.getString(StringCodec.decode(new byte[]{}, ""));
				Log.v(TAG, StringCodec.decode(new byte[]{}, "") + errorMsg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Iterates over a copy because addPendingRequest puts back into pendingRequests, which would
	 * break an iterator over the live map. Each entry is removed first and then re-added under the
	 * key from its purchase JSON while being resent.
	 */
	private void retryPendingRequests() {
		if (pendingRequests != null && !pendingRequests.isEmpty()) {
			Iterator<Map.Entry<String, VerifyPurchaseRequest>> entries = new HashMap<>(pendingRequests).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, VerifyPurchaseRequest> entry = entries.next();
				pendingRequests.remove(entry.getKey());
				VerifyPurchaseRequest request = entry.getValue();
				Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
				addPendingRequest(request.data.purchaseJson, request.data.signature);
				entries.remove();
			}
		}
	}

	/**
	 * Merges saved requests into the map, with saved entries replacing in-memory ones that share a
	 * key; empty or unreadable data is ignored.
	 */
	private void loadPendingRequests() {
		try {
			String data = PrefsUtil.getString(AppRuntime.getContext(), StringCodec.decode(new byte[]{}, ""), true);
			if (!TextUtils.isEmpty(data)) {
				Type listType = new reflect.TypeReference<HashMap<String, VerifyPurchaseRequest>>() {
				}.getType();
				HashMap<String, VerifyPurchaseRequest> cacheResolveInfo = GsonHolder.getGson().fromJson(data, listType);
				if (cacheResolveInfo != null && !cacheResolveInfo.isEmpty()) {
					pendingRequests.putAll(cacheResolveInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Persists the map and then clears it, so requests live on disk while paused until onResume
	 * loads them back.
	 */
	private void savePendingRequests() {
		try {
			if (pendingRequests != null) {
				String json = GsonHolder.getGson().toJson(pendingRequests);
				if (!TextUtils.isEmpty(json)) {
					PrefsUtil.putString(AppRuntime.getContext(), StringCodec.decode(new byte[]{}, ""), json, true);
					pendingRequests.clear();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns early if the payload JSON has a particular field; an unparsable payload still goes
	 * on to pruning. Purchases are refreshed only when at least one expired record was removed.
	 */
	private void pruneExpiredPurchases(String payloadId) {
		try {
			JSONObject data = new JSONObject(payloadId);
			if (data.has(StringCodec.decode(new byte[]{}, ""))) {
				return;
			}
		} catch (JSONException e) {
		}
		boolean changed = false;
		Iterator<model.PurchaseData.PurchaseRecord> it = pendingPurchases.iterator();
		while (it.hasNext()) {
			model.PurchaseData.PurchaseRecord purchaseInfo = it.next();
			if (purchaseInfo.expireSeconds * 1000L < TimeManager.getInstance().getCurrentTime()) {
				it.remove();
				changed = true;
			}
		}
		if (changed) {
			BillingHelper.refreshPurchases();
		}
	}

	/**
	 * Same as initialize.
	 */
	public void attach(Activity activity) {
		initialize(activity);
	}

	public void launchBillingFlow(String sku) {
		BillingHelper.launchBillingFlow(sku);
	}

	public boolean isBillingInitSuccess() {
		return BillingHelper.isBillingInitSuccess();
	}

	/**
	 * Resume and pause pair up to move pending verification requests between memory and
	 * preferences.
	 */
	public void onResume(Activity activity) {
		loadPendingRequests();
	}

	public void onPause(Activity activity) {
		savePendingRequests();
	}
}
