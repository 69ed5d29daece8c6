/*
 * Serializes a JSON document into a tag-and-length binary format, using a JSON schema that maps
 * message keys to field definitions. encode first validates the input with checkFields and then
 * streams it through writeFields, writeArray and writeValue into a ProtoWriter. Nested messages
 * are encoded into a separate writer so that their byte length can be written before their bytes.
 * The schema field is shared by every call and must be set before encode.
 */
package tellatec;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exceptions.SchemaException;
import strings.StringDecoder;
import util.StringUtil;

public class TellaTecEncoder {

    private JSONObject schema;

    public TellaTecEncoder() {}

    public TellaTecEncoder(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    /**
     * Rejects blank input and unknown keys with SchemaException before any bytes are written, so a
     * failed call produces no partial output.
     */
    public byte[] encode(String key, String json) throws SchemaException, JSONException {
        if (StringUtil.isBlank(key) || StringUtil.isBlank(json)) {
            throw new SchemaException(StringDecoder.decode(new byte[]{}, "") + json + StringDecoder.decode(new byte[]{}, "") + key);
        }
        if (schema.isNull(key)) {
            throw new SchemaException(StringDecoder.decode(new byte[]{}, "") + json + StringDecoder.decode(new byte[]{}, "") + key);
        }
        JSONObject jsonSchema = schema.getJSONObject(key);
        JSONObject jsonObject = new JSONObject(json);
        if (!checkFields(jsonObject, jsonSchema)) {
            throw new SchemaException(StringDecoder.decode(new byte[]{}, "") + json + StringDecoder.decode(new byte[]{}, "") + key);
        }

        ProtoWriter writer = new ProtoWriter();
        if (jsonSchema != null) {
            writeFields(writer, jsonSchema, jsonObject);
            return writer.toBytes();
        }
        return null;
    }


    /**
     * Walks the schema's field names, not the JSON's, so extra JSON keys pass here and only fail
     * later in writeFields when their field schema is missing. Returns false as soon as any
     * required field is absent anywhere in the nesting.
     */
    private boolean checkFields(JSONObject json, JSONObject schema) throws SchemaException, JSONException {
        if (json == null || schema == null) {
            throw new SchemaException( StringDecoder.decode(new byte[]{}, "") + json + StringDecoder.decode(new byte[]{}, "") + schema );
        }

        Iterator<String> iterator = schema.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            JSONObject fieldSchema = schema.getJSONObject(name);
            // Field schemas that lack this entry are skipped entirely and get no checks.
            if (fieldSchema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                continue;
            }

            String labelString = fieldSchema.getString(StringDecoder.decode(new byte[]{}, ""));
            String typeName = fieldSchema.getString(StringDecoder.decode(new byte[]{}, ""));

            JSONObject fieldSchemas;
            // A missing nested-schema entry becomes an empty object, so the typeName lookups below
            // find nothing and nested checks are skipped.
            if (fieldSchema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                fieldSchemas = new JSONObject();
            } else {
                fieldSchemas = fieldSchema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            }

            JSONObject typeSchemas;
            if (fieldSchema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                typeSchemas = new JSONObject();
            } else {
                typeSchemas = fieldSchema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            }

            FieldLabel label = FieldLabel.valueOf(labelString);
            switch (label) {
                // There is no break here, so a present REQUIRED field falls through to the
                // OPTIONAL case and its nested message is checked too.
                case REQUIRED: {
                    if (json.isNull(name)) {
                       return false;
                    }
                }
                case OPTIONAL: {
                    if (!json.isNull(name)) {
                        if (!json.isNull(name)) {
                            if (!fieldSchemas.isNull(typeName)) {
                                if (!checkFields(json.getJSONObject(name), fieldSchemas.getJSONObject(typeName))) {
                                    return false;
                                }
                            }
                        }
                    }
                    break;
                }
                // Every array element is checked against the nested type schema, and getJSONObject
                // throws JSONException if an element is not an object.
                case REPEATED: {
                    if (!json.isNull(name)) {
                        if (!fieldSchemas.isNull(typeName)) {
                            JSONArray array = json.getJSONArray(name);
                            for (int i = 0; i < array.length(); i++) {
                                if (!checkFields(array.getJSONObject(i), fieldSchemas.getJSONObject(typeName))) {
                                    return false;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Output follows the JSON object's own key iteration order, not field ids, and each JSON key
     * must have a field schema or getJSONObject throws.
     */
    private void writeFields(ProtoWriter writer, JSONObject schema, JSONObject json) throws JSONException {
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            Object object = json.get(name);
            JSONObject fieldSchema = schema.getJSONObject(name);
            String labelString = fieldSchema.getString(StringDecoder.decode(new byte[]{}, ""));
            String typeName = fieldSchema.getString(StringDecoder.decode(new byte[]{}, ""));
            int id = fieldSchema.getInt(StringDecoder.decode(new byte[]{}, ""));

            FieldLabel fieldLabel = FieldLabel.valueOf(labelString);
            switch (fieldLabel) {
                case REQUIRED:
                case OPTIONAL:
                    // Single fields are written as the tag first and the value right after it,
                    // with no grouping.
                    writer.writeInt32NoTag(makeTag(typeName, id));
                    writeValue(object, typeName, writer, schema);
                    break;
                case REPEATED:
                    if (object != null) {
                        JSONArray array = (JSONArray) object;
                        // Empty arrays write nothing, not even a tag.
                        if (array.length() > 0) {
                            writeArray(array, fieldSchema, writer, schema);
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * String and bytes elements each get their own tag. All other types are packed as one tag,
     * then the element count, then the values. For example, int32 values [1, 2] are written as the
     * tag, then 2, then 1 and 2.
     */
    private void writeArray(JSONArray array, JSONObject fieldSchema, ProtoWriter writer, JSONObject schema) throws JSONException {
        String typeName = fieldSchema.getString(StringDecoder.decode(new byte[]{}, ""));
        int id = fieldSchema.getInt(StringDecoder.decode(new byte[]{}, ""));
        FieldType fieldType = FieldType.fromName(typeName);

        if (fieldType == FieldType.STRING || fieldType == FieldType.BYTES) {
            for (int i = 0; i < array.length(); i++) {
                writer.writeInt32NoTag(makeTag(typeName, id));
                writeValue(array.get(i), typeName, writer, schema);
            }
        } else {
            writer.writeInt32NoTag(makeTag(typeName, id));
            writer.writeInt32NoTag(array.length());
            for (int i = 0; i < array.length(); i++) {
                writeValue(array.get(i), typeName, writer, schema);
            }
        }
    }

    /**
     * Values are parsed from their toString form, so the JSON string "42" is accepted for INT32
     * just like the number 42.
     */
    private void writeValue(Object value, String typeName, ProtoWriter writer, JSONObject schema) throws JSONException {
        FieldType fieldType = FieldType.fromName(StringDecoder.decode(new byte[]{}, "") + typeName);
        switch (fieldType) {
            case INT32:
                writer.writeInt32NoTag(Integer.parseInt(value.toString()));
                break;
            case SINT32:
                writer.writeSInt32NoTag(Integer.parseInt(value.toString()));
                break;
            case SINT64:
                writer.writeSInt64NoTag(Long.parseLong(value.toString()));
                break;
            case FLOAT:
                writer.writeFloatNoTag(Float.parseFloat(value.toString()));
                break;
            case DOUBLE:
                writer.writeDoubleNoTag(Double.parseDouble(value.toString()));
                break;
            case STRING:
            case BYTES:
                // The length prefix counts UTF-8 bytes, not chars. For example, "é" writes length
                // 2 followed by two bytes.
                byte[] bytes = value.toString().getBytes(Encoding.UTF_8);
                writer.writeInt32NoTag(bytes.length);
                writer.writeRawBytes(bytes);
                break;
            // Any other type is treated as a nested message whose type schema is looked up in the
            // enclosing message schema. It is encoded into a separate writer first, because its
            // byte length must precede its bytes.
            default:
                JSONObject typeSchemas;
                if (schema.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                    typeSchemas = new JSONObject();
                } else {
                    typeSchemas = schema.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                }

                if (!typeSchemas.isNull(typeName)) {
                    ProtoWriter subWriter = new ProtoWriter();
                    writeFields(subWriter, typeSchemas.getJSONObject(typeName), (JSONObject) value);
                    byte[] bytes1 = subWriter.toBytes();
                    writer.writeInt32NoTag(bytes1.length);
                    writer.writeRawBytes(bytes1);
                }
                break;
        }
    }

    // Field id in the upper bits, type value in the lowest three bits.
    private int makeTag(String typeName, int id) {
        // The shift binds tighter than the OR. For example, id 5 with type value 2 gives 5 << 3 =
        // 40, and 40 | 2 = 42.
        return id << 3 | FieldType.fromName(StringDecoder.decode(new byte[]{}, "") + typeName).getValue();
    }

}
