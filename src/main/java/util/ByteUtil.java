/*
 * Uses ByteBuffer, whose default order is big-endian, so 1 becomes 00 00 00 01.
 */
package util;

import java.nio.ByteBuffer;

/** Big-endian conversions between numbers and their bytes. */
public class ByteUtil {

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int bytesToInt(byte[] bytes) {
        // Reads only the first four bytes; fewer than four throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static long bytesToLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }
}
