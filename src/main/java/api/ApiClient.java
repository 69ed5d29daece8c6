package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import messaging.Message;

/**
 * Requests to the game server over the game socket (network.RequestSender). Each goes out as an envelope of its
 * path's type, with its body as data and a requestId of its own; the server's message that carries the requestId is
 * the answer. A listener gets the message's type and its data as JSON text (messaging.Message). A message that
 * answers no request is one the server pushes: it goes on the bus as PURCHASE_STATUS, the same way, for the
 * purchase code.
 */
public class ApiClient implements events.EventListener {
    private static ApiClient instance;

    // requests come from the game's thread, answers on the main thread
    private final Map<String, ApiRequest> pending = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong();

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Must run before any request, or no answer ever reaches the pending requests.
     */
    public void init() {
        events.EventBus.getInstance().register(this, events.EventType.SERVER_MESSAGE);
    }

    /** @return whether the request went out; only a logged-in session sends */
    public boolean request(String path, Object body, callback.ResponseListener listener) {
        ApiRequest request = new ApiRequest();
        // Ids start at 1 and grow, so they are unique while the process runs.
        request.requestId = String.valueOf(lastId.incrementAndGet());
        request.type = path;
        request.data = body;
        request.listener = listener;
        // Kept before sending, so an answer that arrives before send returns still finds its
        // request.
        pending.put(request.requestId, request);
        if (!network.RequestSender.getInstance().send(request)) {
            // A request that didn't go out must not stay pending.
            pending.remove(request.requestId);
            return false;
        }
        return true;
    }

    @Override
    public void onEvent(events.EventType type, Object data) {
        message.PayloadEnvelope received = (message.PayloadEnvelope) data;
        Message message = new Message();
        message.key = received.type;
        try {
            // Only the "data" member is kept, as JSON text: {"data":{"ok":1}} gives {"ok":1}, and
            // a string "x" keeps its quotes.
            JsonElement body = JsonParser.parseString(received.payloadId).getAsJsonObject().get("data");
            message.value = body == null || body.isJsonNull() ? "" : body.toString();
        } catch (RuntimeException e) {
            message.value = "";
        }
        // Removing it delivers each answer once; a repeated answer goes on the bus as pushed.
        ApiRequest request = received.requestId == null ? null : pending.remove(received.requestId);
        if (request != null) {
            request.listener.onResponse(message);
        } else {
            events.EventBus.getInstance().post(events.EventType.PURCHASE_STATUS, message);
        }
    }
}
