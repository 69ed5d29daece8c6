/*
 * Forwards each call unchanged to the matching Analytics.track overload. The immediate and filter
 * flags pass through as given.
 */
package analytics;

import java.util.Map;

/** Analytics under the name the game bridge and the purchase code call, with their method names. */
public class EventLogger extends Analytics {

    public static void logEventNormal(String eventId, int value, boolean immediate) {
        track(eventId, value, immediate);
    }

    public static void logEventNormal(String eventId, String value, boolean immediate) {
        track(eventId, value, immediate);
    }

    public static void logEventNormal(String eventId, Map<String, Object> value, boolean immediate) {
        track(eventId, value, immediate);
    }

    /**
     * With an int value this is the same call as logEventNormal.
     */
    public static void logEvent(String eventId, int value, boolean immediate) {
        track(eventId, value, immediate);
    }

    /**
     * Without the immediate flag, the two-argument track overload decides it.
     */
    public static void logEvent(String eventId, Map<String, Object> value) {
        track(eventId, value);
    }

    public static void logEvent(String eventId, Map<String, Object> value, boolean immediate, boolean filter) {
        track(eventId, value, immediate, filter);
    }
}
