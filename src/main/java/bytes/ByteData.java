package bytes;

import okio.ByteString;

/** The bytes of one binary frame (Okio's ByteString). */
public final class ByteData {

    public final ByteString bytes;

    public ByteData(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteData of(byte[] data) {
        return new ByteData(ByteString.of(data));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
