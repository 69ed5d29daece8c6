package status;

/** Analytics under the name the purchase code calls. */
public class StatusStore extends analytics.Analytics {

    public static void setStatus(String eventId, int value, boolean immediate) {
        // The immediate flag is handed to track unchanged.
        track(eventId, value, immediate);
    }
}
