/*
 * Pairs a schema-driven TellaTecEncoder and TellaTecDecoder behind one facade, keyed by a message
 * name. Byte results can also be carried as Java strings for transport as text.
 */
package tellatec;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import exceptions.SchemaException;

public class TellaTecCodec {

    private TellaTecEncoder encoder;
    private TellaTecDecoder decoder;

    /**
     * With this constructor, setSchemas must run before any encode or decode call, because both
     * delegates start out null.
     */
    public TellaTecCodec() {}

    public TellaTecCodec(TellaTecEncoder encoder, TellaTecDecoder decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /**
     * Reuses existing delegates and only swaps their schemas, so delegates passed to the
     * two-argument constructor are kept rather than replaced.
     */
    public void setSchemas(JSONObject encodeSchema, JSONObject decodeSchema) {
        if (this.encoder == null) {
            this.encoder = new TellaTecEncoder(encodeSchema);
        } else {
            this.encoder.setSchema(encodeSchema);
        }

        if (this.decoder == null) {
            this.decoder = new TellaTecDecoder(decodeSchema);
        } else {
            this.decoder.setSchema(decodeSchema);
        }
    }

    public byte[] encode(String key, String json) throws SchemaException, JSONException {
        return encoder.encode(key, json);
    }

    /**
     * ISO_8859_1 maps each byte to exactly one char in the range 0 to 255, so decodeString can
     * turn the string back into the same bytes.
     */
    public String encodeToString(String key, String json) throws SchemaException, JSONException {
        byte[] bytes = encoder.encode(key, json);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public String decode(String key, byte[] bytes) throws SchemaException, JSONException {
        return decoder.decode(key, bytes);
    }

    public String decodeString(String key, String bytesStr) throws SchemaException, JSONException {
        byte[] bytes = bytesStr.getBytes(StandardCharsets.ISO_8859_1);
        return decoder.decode(key, bytes);
    }

}
