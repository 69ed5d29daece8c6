package event;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The event settings of the remote config: the list of events that filtered tracking lets through. Until a
 * list arrives every event passes. The config's event key is taken but nothing reads it.
 */
public class EventConfig {

    private static final EventConfig INSTANCE = new EventConfig();

    private Set<String> events;

    public static EventConfig getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
    }

    /** @param json the event list as a JSON array of event ids */
    public synchronized void setEvents(String json) {
        try {
            // Text that is not a JSON array leaves the previous list in place.
            JSONArray array = new JSONArray(json);
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                // Numbers are kept as text, so the array [5] lets the id "5" through.
                ids.add(array.optString(i));
            }
            // An empty array blocks every event. Only a list that was never set lets all events
            // through.
            events = ids;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value plays no part in the decision.
     */
    public boolean allows(String eventId, Map<String, Object> value) {
        return allows(eventId);
    }

    public boolean allows(String eventId, String value) {
        return allows(eventId);
    }

    private synchronized boolean allows(String eventId) {
        return events == null || events.contains(eventId);
    }
}
