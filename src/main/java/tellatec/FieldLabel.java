package tellatec;

/** How often a field of a message schema occurs. */
public enum FieldLabel {
    /**
     * Only REPEATED changes decoding. REQUIRED and OPTIONAL both read a single value.
     */
    REQUIRED, OPTIONAL, REPEATED
}
