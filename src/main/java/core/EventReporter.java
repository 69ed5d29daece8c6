/*
 * Filters and reports events. setTrackIds replaces the allowed id list, and reportEvent drops any
 * id not in it. Kept ids are sent with the stored user id and channel added to their parameters.
 */
package core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's own conversion events by track id ("pMax"): only the ids the game's config lists are reported,
 * each with the player and channel, through analytics (analytics.Analytics) to the own server.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private final List<Integer> trackIds = new ArrayList<>();
    private String userId;
    private String channel;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    protected EventReporter() {
    }

    public synchronized void setTrackIds(List<Integer> ids) {
        // Passing null or an empty list leaves no allowed ids, so every event is dropped.
        trackIds.clear();
        if (ids != null) {
            trackIds.addAll(ids);
        }
    }

    public void reportEvent(int trackId, Map<String, String> params) {
        // The lock covers only the membership check; the report itself is sent outside it.
        synchronized (this) {
            if (!trackIds.contains(trackId)) {
                return;
            }
        }
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        // These overwrite any user_id or channel key in params, and they are null until their
        // setters run.
        values.put("user_id", userId);
        values.put("channel", channel);
        // The numeric id becomes the event name, for example 7 becomes "7".
        analytics.Analytics.track(String.valueOf(trackId), values, true, false);
    }

    public void reportEvent(int trackId, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", value);
        reportEvent(trackId, params);
    }

    public void flush() {
        analytics.Analytics.flush();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
