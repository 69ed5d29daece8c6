package remote;

import java.util.List;
import java.util.Map;

/** The remote config as the server sends it (read by manager.RemoteConfigManager). */
public class RemoteModels {

    /**
     * Filled by Gson from the server's JSON, so field names must match its keys. A key the server
     * leaves out leaves its field null.
     */
    public static class RemoteConfig {
        public String version;
        /** group name to the group's values */
        public Map<String, Map<String, String>> groups;
        public String primaryKey;
        public String byCode;
        /** the event ids that filtered tracking lets through (event.EventConfig) */
        public List<String> events;
        public Weights weights;
        /** feature switches: name to a boolean, number or text */
        public Map<String, Object> switches;
    }

    public static class Weights {
        public float value;
    }
}
