/*
 * Reads a byte array in ProtoWriter's format into a JSON string, guided by a schema object whose
 * top-level keys name messages. decode picks the message schema by key, and readFields loops until
 * the buffer is empty. For each tag it maps the field id to a name with fieldName and reads one
 * value with readValue. Nested messages recurse into readFields on a sub-buffer of their own
 * length, and repeated fields gather into a JSON array under their name.
 */
package tellatec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exceptions.SchemaException;
import strings.StringDecoder;
import util.StringUtil;

/** Turns the wire format of TellaTecEncoder back into JSON, by the same kind of schema. */
public class TellaTecDecoder {
    // The schema's names, as TellaTecEncoder reads them.
    private static final String LABEL = StringDecoder.decode(new byte[]{}, "");
    private static final String TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String ID = StringDecoder.decode(new byte[]{}, "");
    private static final String MESSAGES = StringDecoder.decode(new byte[]{}, "");
    private static final String TYPE_PREFIX = StringDecoder.decode(new byte[]{}, "");

    /**
     * Each field's object holds the entries named by ID, TYPE and LABEL, and the MESSAGES entry
     * maps type names to nested message schemas. setSchema swaps it between calls.
     */
    private JSONObject schema;

    public TellaTecDecoder(JSONObject schema) {
        this.schema = schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    public String decode(String key, byte[] bytes) throws SchemaException, JSONException {
        // A blank key, null bytes, or a key that is missing or null in the schema all raise
        // SchemaException carrying the key.
        if (StringUtil.isBlank(key) || bytes == null || schema.isNull(key)) {
            throw new SchemaException(key);
        }
        // Floats and doubles are read little-endian to match ProtoWriter; varints are read byte by
        // byte, so the order does not affect them.
        return readFields(schema.getJSONObject(key), ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)).toString();
    }

    private JSONObject readFields(JSONObject messageSchema, ByteBuffer in) throws SchemaException, JSONException {
        JSONObject json = new JSONObject();
        while (in.hasRemaining()) {
            // The low three bits of a tag hold the wire type and are dropped, so the schema alone
            // decides how to read the value; tag byte 0x12 gives field id 2.
            int id = (int) readVarint(in) >>> 3;
            String name = fieldName(messageSchema, id);
            JSONObject fieldSchema = messageSchema.getJSONObject(name);
            String typeName = fieldSchema.getString(TYPE);
            // A non-repeated field that appears twice keeps only its last value, because put
            // replaces the earlier one.
            if (FieldLabel.valueOf(fieldSchema.getString(LABEL)) != FieldLabel.REPEATED) {
                json.put(name, readValue(in, typeName, messageSchema));
                continue;
            }
            JSONArray array = json.optJSONArray(name);
            if (array == null) {
                array = new JSONArray();
                json.put(name, array);
            }
            FieldType type = FieldType.fromName(typeName);
            // A numeric repeated field is a varint count followed by that many values. Each string
            // or bytes item comes as its own tagged field, so it adds one item, and the array
            // found by optJSONArray keeps growing across occurrences.
            int count = type == FieldType.STRING || type == FieldType.BYTES ? 1 : (int) readVarint(in);
            for (int i = 0; i < count; i++) {
                array.put(readValue(in, typeName, messageSchema));
            }
        }
        return json;
    }

    /**
     * Returns the first entry whose id equals the tag's. Entries that are not objects, or that
     * lack an id, read -1 and never match, since a decoded id is never negative. An unknown id
     * stops decoding with SchemaException instead of being skipped.
     */
    private String fieldName(JSONObject messageSchema, int id) throws SchemaException {
        Iterator<String> names = messageSchema.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject fieldSchema = messageSchema.optJSONObject(name);
            if (fieldSchema != null && fieldSchema.optInt(ID, -1) == id) {
                return name;
            }
        }
        throw new SchemaException(String.valueOf(id));
    }

    private Object readValue(ByteBuffer in, String typeName, JSONObject messageSchema)
            throws SchemaException, JSONException {
        // TYPE_PREFIX is put before the name only for this lookup; the MESSAGES lookup below uses
        // the bare name. Any name that is not a scalar type falls to the nested-message branch.
        switch (FieldType.fromName(TYPE_PREFIX + typeName)) {
            case INT32:
                return (int) readVarint(in);
            case SINT32:
                int zigzag = (int) readVarint(in);
                // Undoes the zigzag: 3 becomes -2 and 4 becomes 2.
                return (zigzag >>> 1) ^ -(zigzag & 1);
            case SINT64:
                long zigzag64 = readVarint(in);
                return (zigzag64 >>> 1) ^ -(zigzag64 & 1);
            case FLOAT:
                return in.getFloat();
            case DOUBLE:
                return in.getDouble();
            case STRING:
            case BYTES:
                // Both kinds come out as JSON strings, made by decoding a length-prefixed run as
                // UTF-8.
                return new String(readBytes(in), Encoding.UTF_8);
            default:
                JSONObject types = messageSchema.optJSONObject(MESSAGES);
                // Nested types are looked up only in the current message's MESSAGES entry, not in
                // any outer one; an absent one raises SchemaException with the type name.
                if (types == null || types.isNull(typeName)) {
                    throw new SchemaException(typeName);
                }
                byte[] bytes = readBytes(in);
                // The fresh buffer limits the nested loop to the length prefix, so it stops at the
                // message's end rather than the outer buffer's.
                return readFields(types.getJSONObject(typeName), ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
        }
    }

    private byte[] readBytes(ByteBuffer in) {
        // A varint byte count comes first; a count past the buffer's end makes get throw
        // BufferUnderflowException.
        byte[] bytes = new byte[(int) readVarint(in)];
        in.get(bytes);
        return bytes;
    }

    private long readVarint(ByteBuffer in) {
        long value = 0;
        // Takes seven bits per byte, lowest group first, until a byte without the high bit, so
        // 0xAC 0x02 gives 300; running out of bytes throws BufferUnderflowException.
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
