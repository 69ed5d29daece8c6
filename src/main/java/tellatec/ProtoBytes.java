/*
 * Converts int and long values to and from byte arrays by delegating to ByteUtil. The Raw variants
 * call the same ByteUtil methods as their plain counterparts, so for the same input both produce
 * identical output.
 */
package tellatec;

import util.ByteUtil;

public class ProtoBytes {

    public static byte[] encodeInt(int value) {
        return ByteUtil.intToBytes(value);
    }

    public static int decodeInt(byte[] bytes) {
        return ByteUtil.bytesToInt(bytes);
    }

    public static byte[] encodeIntRaw(int value) {
        return ByteUtil.intToBytes(value);
    }

    public static int decodeIntRaw(byte[] bytes) {
        return ByteUtil.bytesToInt(bytes);
    }

    public static byte[] encodeLong(long value) {
        return ByteUtil.longToBytes(value);
    }

    public static long decodeLong(byte[] bytes) {
        return ByteUtil.bytesToLong(bytes);
    }

    public static byte[] encodeLongRaw(long value) {
        return ByteUtil.longToBytes(value);
    }

    public static long decodeLongRaw(byte[] bytes) {
        return ByteUtil.bytesToLong(bytes);
    }
}
