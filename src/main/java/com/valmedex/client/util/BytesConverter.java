package com.valmedex.client.util;

/**
 * Unsigned big-endian (network order) integers of 1 to 4 bytes, as used in the frame header.
 */
public class BytesConverter {

    public static byte[] int2Bytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            // The cast keeps the low 8 bits, and bits beyond length*8 are dropped: int2Bytes(300,
            // 1) gives {44}.
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static int bytes2Int(byte[] bytes) {
        return bytes2Int(bytes, 0, bytes.length);
    }

    /**
     * Reads bytes[from..to) as one number.
     */
    public static int bytes2Int(byte[] bytes, int from, int to) {
        int value = 0;
        for (int i = from; i < to; i++) {
            // & 0xFF stops sign extension. Four bytes with the top bit set come back negative.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
