/*
 * Parses numeric strings leniently: surrounding whitespace is trimmed, and null or malformed input
 * gives zero, so a caller cannot tell "0" from a bad value.
 */
package com.brinevik.core.utils;

/**
 * 参数解析：解析失败时返回0，不抛出异常
 */
public class CheckParamHelp {

    private CheckParamHelp() {
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Values out of range, for example "2147483648", also throw NumberFormatException and
            // give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double parseDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            // Double.parseDouble accepts "NaN" and "Infinity", so those pass through.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
