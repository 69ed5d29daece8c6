package app.ad.model;

/**
 * Data object representing a key-value pair.
 */
public class KeyValue {
    /**
     * Both fields are public and mutable and start out null.
     */
    public String key, value;
}
