package sdk;

import java.util.HashMap;
import java.util.Map;

/** Reports an ad click (its id and address, and whether a secondary network's) through analytics at once. */
public class EventSender {
    /**
     * One shared sender, created when the class loads, so getInstance never returns null.
     */
    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void send(String eventName, boolean isSecondary, String clickId, String clickUrl) {
        // A new map on every call, so concurrent sends share no state.
        Map<String, Object> values = new HashMap<>();
        values.put("secondary", isSecondary);
        values.put("click_id", clickId);
        values.put("click_url", clickUrl);
        analytics.Analytics.track(eventName, values, true, false);
    }
}
