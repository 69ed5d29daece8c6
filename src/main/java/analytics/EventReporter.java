/*
 * Buffers analytics events in memory and uploads them in batches as one JSON POST from a dedicated
 * HandlerThread. Callers of track add to pendingEvents, and a sync request posts message 1, which
 * the worker handles in flushEvents by draining the queue and passing the batch to sendEvents. A
 * failed batch goes back to the front of the queue. Uploads wait until requestInit has fetched a
 * server time over GET; that time, moved only forward by updateServerTime, is the source of each
 * event's id. A self-repeating 60-second timer on the SDK handler and the lifecycle callbacks also
 * trigger syncs.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;
import com.appsflyer.AppLogger;
import items.JsonItem;
import network.HttpHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter implements LifecycleListener {

	private static String TAG = "";

	static {
		TAG = StringDecoder.decode(new byte[]{}, "");
	}

	/**
	 * Serialises whole flushes, so the enabled check and the upload of one batch never interleave
	 * with another flush.
	 */
	private final Object lock = new Object();

	private final Context mContext;

	/**
	 * Holds events not yet uploaded, oldest first. It has its own monitor because track appends
	 * from caller threads while the worker drains the queue and re-inserts failed batches at the
	 * front; track never waits on a network call.
	 */
	private final List<TrackedEvent> pendingEvents = new LinkedList<TrackedEvent>();

	private HandlerThread workerThread;

	private Handler handler;

	private boolean initialized = false;

	private boolean enabled = true;

	private final Map<String, List<TrackedEvent>> eventsByKey = new HashMap<String, List<TrackedEvent>>();

	/**
	 * Counts track calls since the last batch trigger. It is reset to 0 when it reaches 10 or when
	 * an immediate event arrives.
	 */
	private int eventCount = 0;

	/**
	 * Runs on the SDK handler, requesting a flush and then re-posting itself, so once started it
	 * fires every 60 seconds until it is removed.
	 */
	private final Runnable syncRunnable = new Runnable() {
		@Override
		public void run() {
			requestSync();
			scheduleSync();
		}
	};

	private boolean debug = false;

	EventReporter() {

		mContext = SdkContext.getContext();
		debug = AppInfo.isDebug(mContext);

		// The worker must exist before anything calls requestSync, which posts to handler;
		// requestInit below does that on success.
		initWorkerThread();

		scheduleSync();

		// A saved timestamp of 0 with a uuid still lets this try init, but flushEvents refuses to
		// upload until the timestamp is above 0.
		long tsTimestamp = SessionStore.getSavedTimestamp();
		String uuid = SessionStore.getUuid();
		if (tsTimestamp >= 0 && !TextUtils.isEmpty(uuid)) {
			requestInit();
		}
	}

	@Override
	public void track(String eventId,
			JsonItem event, boolean immediate) {

		// Example: nine calls with immediate false only queue events; the tenth posts a sync and
		// resets the counter.
		eventCount++;
		synchronized (pendingEvents) {
			pendingEvents.add(new TrackedEvent(eventId, event));
		}
		AppLogger.v(TAG,
				StringDecoder.decode(new byte[]{}, "")
						+ eventId);
		if (eventCount >= 10 || immediate) {
			eventCount = 0;
			requestSync();
		}
	}

	/**
	 * Removing queued messages of the same type first coalesces bursts of requests into at most
	 * one queued flush.
	 */
	public void postMessage(int type) {
		handler.removeMessages(type);
		handler.sendEmptyMessage(type);
	}

	public void requestSync() {
		postMessage(1);
	}

	/**
	 * Removing before posting keeps a single pending copy of syncRunnable, so each call restarts
	 * the 60000 ms countdown instead of adding a second timer. Exceptions from the SDK handler are
	 * swallowed.
	 */
	private void scheduleSync() {
		try {
			SdkContext.getHandler().removeCallbacks(syncRunnable);
		} catch (Exception e) {
		}
		try {
			SdkContext.getHandler().postDelayed(syncRunnable, 60000);
		} catch (Exception e) {
		}
	}

	private void cancelScheduledSync() {
		try {
			SdkContext.getHandler().removeCallbacks(syncRunnable);
		} catch (Exception e) {
		}
	}

	private void initWorkerThread() {
		workerThread = new HandlerThread(
				StringDecoder.decode(new byte[]{}, ""));
		workerThread.start();
		// Type 1 messages run flushEvents here, so uploads happen one at a time, off the caller's
		// thread.
		handler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					flushEvents();
					break;
				}
			}
		};
	}

	private void flushEvents() {
		// Without a network, a uuid and a saved timestamp above 0, events stay queued for a later
		// sync.
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(mContext);
		if (!isNetworkAvailable || TextUtils.isEmpty(SessionStore.getUuid())
				|| SessionStore.getSavedTimestamp() <= 0) {
			AppLogger.v(TAG,
					StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		// No ids can be assigned before the server time is known; requestInit requests another
		// sync itself once it succeeds.
		if (!initialized) {
			requestInit();
			return;
		}

		synchronized (lock) {
			// While disabled the queue is kept, and setEnabled(true) requests a sync to send it.
			if (!this.enabled) {
				Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				return;
			}

			List<TrackedEvent> events = null;
			synchronized (this.pendingEvents) {

				if (this.pendingEvents.size() == 0) {
					return;
				}
				// The whole queue moves into a local batch under the monitor. Events tracked
				// during the upload land in the now empty queue and wait for the next flush.
				events = new LinkedList<TrackedEvent>();
				Iterator<TrackedEvent> iterator = this.pendingEvents.iterator();
				while (iterator.hasNext()) {
					TrackedEvent event = iterator
							.next();
					events.add(event);
					iterator.remove();
				}

			}

			LinkedList<TrackedEvent> copy_events = null;

			if (!events.isEmpty()) {
				copy_events = new LinkedList<TrackedEvent>(events);

				// On failure the ids go back to 0 so the next try takes fresh ones from the server
				// time. The batch returns ahead of newer events, keeping their order.
				if (!sendEvents(events)) {
					for (TrackedEvent e : copy_events) {
						e.setId(0);
						e.setTryCount(0);
					}
					synchronized (this.pendingEvents) {
						this.pendingEvents.addAll(0, copy_events);
					}
					events.clear();
				}
			}
			return;
		}
	}

	private boolean sendEvents(List<TrackedEvent> events) {

		long tsTimestamp = SessionStore.getSavedTimestamp();

		String channel = AppInfo.getChannel(SdkContext.getContext());
		int version = AppInfo.getVersionCode(SdkContext.getContext());
		int os_v = DeviceUtils.getOsVersion();

		JSONArray events_data_array = new JSONArray();

		JSONObject json = new JSONObject();

		try {
			// Example: with serverTime 1000 and three new events, ids become 1001, 1002 and 1003,
			// and both serverTime and lastEventId end at 1003. An event that already has an id
			// keeps it.
			long timestamp = getServerTime();
			long lastEventId = timestamp;
			for (TrackedEvent event : events) {
				// Counts send attempts; handleResponse re-queues only rejected events that are on
				// their first attempt.
				event.setTryCount(event.getTryCount() + 1);

				if (event.getId() == 0) {
					timestamp++;
					updateServerTime(timestamp);
					event.setId(timestamp);
				}
				lastEventId = event.getId();

				JSONObject eventJson = new JSONObject();
				eventJson
						.put(StringDecoder.decode(new byte[]{}, ""), event
								.getId());
				eventJson
						.put(StringDecoder.decode(new byte[]{}, ""), event.getData());
				eventJson
						.put(StringDecoder.decode(new byte[]{}, ""), event.getTime());
				eventJson
						.put(StringDecoder.decode(new byte[]{}, ""), event.getHeader().toJSONObject());
				events_data_array.put(eventJson);
			}
			json.put(
					StringDecoder.decode(new byte[]{}, ""), tsTimestamp);
			json.put(
					StringDecoder.decode(new byte[]{}, ""), SessionStore.getUuid());
			json.put(
					StringDecoder.decode(new byte[]{}, ""), lastEventId);
			json.put(
					StringDecoder.decode(new byte[]{}, ""), os_v);
			json.put(
					StringDecoder.decode(new byte[]{}, ""), channel);
			json.put(
					StringDecoder.decode(new byte[]{}, ""), version);
			json.put(
					StringDecoder.decode(new byte[]{}, ""), events_data_array.toString());

			// The request id rises by at least one per request and never lags the wall clock: id
			// 5000 at now 4000 gives 5001, and at now 6000 gives 6000.
			id++;
			long now = System.currentTimeMillis();
			if (id < now) {
				id = now;
			}
			json.put(
					StringDecoder.decode(new byte[]{}, ""), id);
			StringBuilder logBuilder = new StringBuilder();
			logBuilder
					.append(StringDecoder.decode(new byte[]{}, ""))
					.append(lastEventId)
					.append(StringDecoder.decode(new byte[]{}, "")).append(id);
			Log.d(TAG, logBuilder.toString());

			String s_post = json.toString();
			if (AppLogger.isEnabled()) {
				AppLogger.v(TAG,
						StringDecoder.decode(new byte[]{}, "") + s_post);
			}

			String response = HttpHelper.post(buildUploadUrl(), s_post);

			if (AppLogger.isEnabled()) {
				AppLogger.v(TAG,
						StringDecoder.decode(new byte[]{}, "")
								+ response);
			}

			// A null response or a nonzero code returns false, so the batch is re-queued. Code 0
			// returns true after handleResponse. A response that fails to parse also returns true,
			// so that batch is not re-queued.
			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					long ret = jsonObject
							.getLong(StringDecoder.decode(new byte[]{}, ""));
					if (ret == 0) {
						JSONObject data = jsonObject
								.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
						handleResponse(data, events);
						return true;
					}
					return false;
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}

			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void handleResponse(JSONObject data, List<TrackedEvent> events) {
		try {
			long current_ts = data.getLong(StringDecoder.decode(new byte[]{}, ""));
			String current = data.getString(StringDecoder.decode(new byte[]{}, ""));
			JSONArray result = data.getJSONArray(StringDecoder.decode(new byte[]{}, ""));

			// Rejected events with a higher try count are not collected, and so are not sent
			// again.
			List<TrackedEvent> list = new LinkedList<TrackedEvent>();
			if (result != null && result.length() > 0 && events != null
					&& events.size() > 0) {
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					long event_id = item.getLong(StringDecoder.decode(new byte[]{}, ""));
					int code = item.getInt(StringDecoder.decode(new byte[]{}, ""));
					if (code == -1) {
						Log.d(TAG, StringDecoder.decode(new byte[]{}, "")
								+ event_id);
						// Matches by id, so every event carrying a rejected id is checked.
						for (TrackedEvent event : events) {
							if (event.getId() == event_id) {
								StringBuilder logBuilder = new StringBuilder();
								logBuilder
										.append(StringDecoder.decode(new byte[]{}, "")).append(event_id)
										.append(StringDecoder.decode(new byte[]{}, ""))
										.append(event.getTryCount());
								Log.d(TAG, logBuilder.toString());

								// Rejected on the first try: queue again for a fresh id
								if (event.getTryCount() == 1) {
									event.setId(0);
									event.setTryCount(0);
									list.add(event);
								}
							}
						}
					}
				}
			}
			// Moves serverTime only if the reported time is newer, keeping later ids above those
			// just used.
			updateServerTime(current_ts);
			if (!list.isEmpty()) {
				synchronized (this.pendingEvents) {
					// These re-queued events have id 0; no sync is requested here, so they wait
					// for the next trigger.
					this.pendingEvents.addAll(0, list);
				}
			}
		} catch (Exception e) {
			// A missing field leaves serverTime and the queue untouched, and sendEvents still
			// reports success.
			e.printStackTrace();
		}
	}

	// Drops every event that has an id not above maxEventId.
	private void removeExpired(List<TrackedEvent> list, int maxEventId) {
		// Events with id 0 are always kept, since they have no assigned id yet.
		Iterator<TrackedEvent> iterator = list.iterator();
		while (iterator.hasNext()) {
			TrackedEvent event = iterator
					.next();
			if (event.getId() != 0 && maxEventId >= event.getId()) {
				StringBuilder logBuilder = new StringBuilder();
				logBuilder
						.append(StringDecoder.decode(new byte[]{}, ""))
						.append(event.getId());
				Log.d(TAG, logBuilder.toString());
				iterator.remove();
			}
		}
	}

	private void removeExpiredFromMap(
			Map<Long, List<TrackedEvent>> map_list,
			int maxEventId) {
		// A null map is ignored. An entry whose list becomes empty is removed from the map.
		if (map_list == null) {
			return;
		}
		Iterator<Map.Entry<Long, List<TrackedEvent>>> iterator = map_list
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, List<TrackedEvent>> item = iterator
					.next();
			List<TrackedEvent> list = item
					.getValue();
			removeExpired(list, maxEventId);
			if (list.isEmpty()) {
				iterator.remove();
			}
		}
	}

	int retryCount = 0;

	@Override
	public void onForeground() {
		// Restarts the 60-second timer when the app comes to the foreground.
		scheduleSync();
	}

	@Override
	public void onUserLogin() {
		// Resets retryCount and asks for an upload of anything queued.
		retryCount = 0;
		requestSync();
	}

	@Override
	public void flush() {
		requestSync();
	}

	@Override
	public void onPause() {
		requestSync();
	}

	@Override
	public void onResume() {

	}

	/**
	 * Gives the base for the init GET: a metadata value read through DeviceUtils plus a fixed
	 * suffix. requestInit appends the saved timestamp and uuid.
	 */
	private String buildPrefix() {
		return DeviceUtils.getMetaData(
				SdkContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "") +
		StringDecoder.decode(new byte[]{}, "");
	}

	/**
	 * Gives the upload endpoint for sendEvents, built the same way from a metadata value and a
	 * suffix.
	 */
	private String buildUploadUrl() {
		return DeviceUtils.getMetaData(
				SdkContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "") +
		StringDecoder.decode(new byte[]{}, "");
	}

	/**
	 * Runs on whichever thread calls it, doing a blocking GET: the constructing thread from the
	 * constructor, the worker from flushEvents.
	 */
	private void requestInit() {
		if (initialized) {
			return;
		}

		try {
			String s_init = buildPrefix()
					+ StringDecoder.decode(new byte[]{}, "")
					+ SessionStore.getSavedTimestamp()
					+ StringDecoder.decode(new byte[]{}, "") + SessionStore.getUuid();
			String response = HttpHelper.get(s_init);
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				long ret = jsonObject.getLong(StringDecoder.decode(new byte[]{}, ""));
				// Only code 0 marks the reporter initialized. Any other answer or an error leaves
				// it uninitialized, so the next flush tries again.
				if (ret == 0) {
					JSONObject data = jsonObject
							.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
					long timestamp = data
							.getLong(StringDecoder.decode(new byte[]{}, ""));
					updateServerTime(timestamp);
					initialized = true;
					requestSync();
					Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
							+ timestamp);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The server time only ever moves forward.
	private void updateServerTime(long newTime) {
		// Equal or older values are only logged.
		if (this.serverTime < newTime) {
			this.serverTime = newTime;
		} else {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
		}
	}

	private long getServerTime() {
		return serverTime;
	}

	/**
	 * Holds the last request id sent. It starts at the wall clock when the reporter is created.
	 */
	private long id = System.currentTimeMillis();

	/**
	 * Stays 0 until requestInit stores the server's time.
	 */
	private long serverTime = 0;

	long lastSyncTime = 0;

	@Override
	public void setEnabled(boolean mEnable) {
		// Disabling only stops flushEvents from sending; track keeps queueing events.
		this.enabled = mEnable;
		if (this.enabled) {
			requestSync();
		}
	}

	/** The detailed ad event under the name the ad code reports it by: Analytics.track with the same ten values. */
	public static void report(String category, String action, String eventType, String result, String relatedId,
			double revenue, String detail, String module, String detail2, String detail3) {
		// Static, so it uses no state of this reporter.
		Analytics.track(category, action, eventType, result, relatedId, revenue, detail, module, detail2, detail3);
	}
}
