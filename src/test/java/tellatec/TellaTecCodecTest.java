package tellatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import exceptions.SchemaException;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The schema's field names (label, type, id) are hidden strings, all "" at run time, so no field can be described
 * here: only a message without fields goes through.
 */
public class TellaTecCodecTest {

    @Test
    public void roundTripAndUnknownMessage() throws Exception {
        TellaTecCodec codec = new TellaTecCodec();
        JSONObject schema = new JSONObject("{\"ping\":{}}");
        codec.setSchemas(schema, schema);
        byte[] bytes = codec.encode("ping", "{}");
        // A message with no fields encodes to zero bytes.
        assertEquals(0, bytes.length);
        assertEquals("{}", codec.decode("ping", bytes));
        try {
            // A name the schema lacks throws SchemaException.
            codec.decode("pong", bytes);
            fail();
        } catch (SchemaException expected) {
        }
    }

    @Test
    public void numbersTravelBigEndian() {
        assertEquals(0x0102030405060708L, ProtoBytes.decodeLong(ProtoBytes.encodeLong(0x0102030405060708L)));
        // Big-endian: the most significant byte, 0x01, comes first.
        assertEquals(1, ProtoBytes.encodeInt(0x01020304)[0]);
        // The raw int form round-trips negatives too.
        assertEquals(-7, ProtoBytes.decodeIntRaw(ProtoBytes.encodeIntRaw(-7)));
    }
}
