/*
 * Converts between bytes and lowercase hex text, two characters per byte.
 */
package com.cmcc.util;

/**
 * 字节与十六进制文本互转（小写）
 */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The unsigned shift plus mask turns a negative byte such as 0xF3 into the digits f
            // and 3.
            out[2 * i] = DIGITS[(data[i] >>> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static String encode(byte[] data) {
        return toHex(data);
    }

    public static byte[] decode(String hex) {
        // Null or odd-length text throws here; a non-hex pair makes parseInt throw
        // NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex text");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // parseInt accepts either case; values above 127, such as ff, wrap to negative bytes.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
