/*
 * Base64 helpers built on the platform encoder with NO_WRAP, so the output has no line breaks; the
 * string forms use UTF-8.
 */
package com.cmcc.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64（不换行），文本按 UTF-8
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        // Null passes through as null instead of throwing.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return encode(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /** 解码为 UTF-8 文本；不是合法 Base64 时返回空串 */
    public static String decodeToString(String base64) {
        // Null, empty input and any decode failure caught below all give an empty string, so
        // callers cannot tell invalid input from empty input.
        if (base64 == null || base64.length() == 0) {
            return "";
        }
        try {
            return new String(decode(base64), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
