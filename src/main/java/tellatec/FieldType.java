package tellatec;

/** The type of a field of a message schema, with the wire type written in the low three bits of its tag. */
public enum FieldType {
    /**
     * Wire types: 0 is a varint, 1 fixed 64-bit, 2 length-prefixed, 5 fixed 32-bit. For example,
     * field 3 as STRING has the tag (3 << 3) | 2 = 26.
     */
    INT32(0), SINT32(0), SINT64(0), FLOAT(5), DOUBLE(1), STRING(2), BYTES(2),
    /** Any other type name: a nested message, written length-prefixed. */
    MESSAGE(2);

    private final int value;

    FieldType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type a schema names (case is ignored); a name that is no scalar type is a nested message. */
    public static FieldType fromName(String name) {
        // MESSAGE is also a name here, so a schema type spelled "message" matches it directly.
        for (FieldType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return MESSAGE;
    }
}
