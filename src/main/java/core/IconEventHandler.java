/*
 * Dispatches server messages by type once init has registered it on the EventBus. One type has its
 * payload parsed as JSON: the handler stops if a particular key is present, otherwise it reads a
 * nested object and a sign string and copies them into a new object. The other type goes to an
 * empty close handler. Parse errors are caught and printed.
 */
package core;

import android.text.TextUtils;

import org.json.JSONObject;

public class IconEventHandler implements events.EventListener {

	private static IconEventHandler instance;

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static IconEventHandler getInstance() {
		if (instance == null) {
			instance = new IconEventHandler();
		}
		return instance;
	}

	private IconEventHandler() {

	}

	/**
	 * Messages of any other type are ignored.
	 */
	private void handleEvent(message.ServerMessage event) {

		String type = event.type;
		if (type.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
			parseAndStore(event.payloadId);
		} else if (type.equals(text.StringDecoder.decode(new byte[]{}, ""))) {
			onCloseEvent(event.payloadId);
		}
	}

	/**
	 * payloadId carries the JSON text itself, which is parsed here.
	 */
	private void parseAndStore(String payloadId) {

		try {
			JSONObject root = new JSONObject(payloadId);
			// Finding this key ends processing before the data object is read.
			if (root.has(text.StringDecoder.decode(new byte[]{}, ""))) {

				return;
			}
			// getJSONObject and getString throw JSONException when a key is missing or has the
			// wrong type, and the catch below reports it.
			JSONObject data = root.getJSONObject(text.StringDecoder.decode(new byte[]{}, ""));
			JSONObject infos = data.getJSONObject(text.StringDecoder.decode(new byte[]{}, ""));
			String sign = data.getString(text.StringDecoder.decode(new byte[]{}, ""));

			if (infos == null || TextUtils.isEmpty(sign)) {
				return;
			}

			JSONObject payload = new JSONObject();
			payload.put(text.StringDecoder.decode(new byte[]{}, ""), infos);
			payload.put(text.StringDecoder.decode(new byte[]{}, ""), sign);

			TextUtils.isEmpty(payload.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void onCloseEvent(String payloadId) {

	}

	@Override
	public void onEvent(events.EventType e, Object ext) {
		// init registers only for SERVER_MESSAGE, so ext is expected to be a ServerMessage; any
		// other object would raise a ClassCastException.
		handleEvent((message.ServerMessage) ext);
	}

	public void init() {
		events.EventBus.getInstance().register(this, events.EventType.SERVER_MESSAGE);
	}
}
