/*
 * Encodes bytes or UTF-8 text to standard Base64 with "=" padding and decodes it back. encode
 * packs each three bytes into a 24-bit number and emits four 6-bit alphabet indices, padding a
 * short tail. decode feeds each valid character's 6-bit value from DECODE_TABLE into a bit buffer
 * and emits a byte whenever eight bits are available.
 */
package com.brinevik.core.security;

import java.io.UnsupportedEncodingException;

/**
 * Base64编解码（标准字母表，带"="填充）
 */
public class Base64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by char code below 128; -1 marks a character that belongs to neither alphabet.
     */
    private static final int[] DECODE_TABLE = new int[128];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }
        // URL-safe letters decode to the same values.
        DECODE_TABLE['-'] = 62;
        DECODE_TABLE['_'] = 63;
    }

    private Base64() {
    }

    /**
     * 编码
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Four characters per started group of three bytes: 4 bytes give (4+2)/3*4 = 8 characters,
        // one full group plus a 1-byte tail with "==".
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        int i = 0;
        while (i + 3 <= data.length) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f])
                    .append(ALPHABET[(n >> 6) & 0x3f]).append(ALPHABET[n & 0x3f]);
            i += 3;
        }
        int rest = data.length - i;
        if (rest == 1) {
            int n = (data[i] & 0xff) << 16;
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f]).append("==");
        } else if (rest == 2) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f])
                    .append(ALPHABET[(n >> 6) & 0x3f]).append('=');
        }
        return sb.toString();
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return encode(text.getBytes());
        }
    }

    /**
     * 解码；忽略空白、换行和无效字符，"="之后的内容不再读取
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        // Upper bound, since each 4 characters hold at most 3 bytes, plus slack; the array is
        // trimmed to outLength at the end.
        byte[] out = new byte[text.length() * 3 / 4 + 3];
        int outLength = 0;
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=') {
                break;
            }
            int value = c < 128 ? DECODE_TABLE[c] : -1;
            if (value < 0) {
                continue;
            }
            buffer = (buffer << 6) | value;
            bits += 6;
            // Example: two valid characters give 12 bits, so one byte is emitted and 4 bits wait,
            // and leftover bits below 8 at the end are dropped. Only the low bits are read, so
            // older bits shifting out of the int do no harm.
            if (bits >= 8) {
                bits -= 8;
                out[outLength++] = (byte) ((buffer >> bits) & 0xff);
            }
        }
        byte[] result = new byte[outLength];
        System.arraycopy(out, 0, result, 0, outLength);
        return result;
    }
}
