/*
 * Builds random strings of the requested length from 62 digits and ASCII letters. A shared
 * SecureRandom picks each character on its own.
 */
package com.cmcc.util;

import java.security.SecureRandom;

/**
 * 随机串：报文 nonce、流水号
 */
public final class RandomUtil {

    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    public static String randomString(int length) {
        // Length 0 gives an empty string; a negative length makes the StringBuilder constructor
        // throw.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }
}
