/*
 * Each write appends to one in-memory stream, and toBytes copies out everything written so far.
 * Integers go through writeVarint and floats and doubles through writeLittleEndian. Tags and
 * single bytes go through writeRawByte.
 */
package tellatec;

import java.io.ByteArrayOutputStream;

/** Writes the wire format: varints, zigzag varints, little-endian floats and doubles, raw bytes. */
public class ProtoWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** A negative value takes ten bytes, as its sign-extended 64-bit form. */
    public void writeInt32NoTag(int value) {
        writeVarint(value);
    }

    public void writeSInt32NoTag(int value) {
        // Zigzag moves the sign into the low bit, so -1 becomes 1, 1 becomes 2 and -2 becomes 3.
        // The mask keeps the 32-bit result from sign-extending, so it never needs more than five
        // bytes.
        writeVarint(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
    }

    public void writeSInt64NoTag(long value) {
        writeVarint((value << 1) ^ (value >> 63));
    }

    public void writeFloatNoTag(float value) {
        writeLittleEndian(Float.floatToIntBits(value), 4);
    }

    public void writeDoubleNoTag(double value) {
        writeLittleEndian(Double.doubleToLongBits(value), 8);
    }

    public void writeRawBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public void writeRawByte(int value) {
        out.write(value);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private void writeVarint(long value) {
        // Seven bits go in each byte, lowest group first, with the high bit set while more follow:
        // 300 is written as 0xAC 0x02. The unsigned shift ends any negative value after ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            // Lowest byte first, so 0x01020304 with size 4 is written as 04 03 02 01.
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
