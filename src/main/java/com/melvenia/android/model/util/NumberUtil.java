/*
 * Parses server text into numbers, trimming first and mapping anything unparseable to a fixed
 * fallback instead of throwing: -1 for parseNumber and parseMillis, 0 for the rest.
 */
package com.melvenia.android.model.util;

/**
 * 数字文本的解析：服务器返回的价格、时间、进度都是文本，这里统一转换，解析不了时给出约定的值
 */
public class NumberUtil {

    /**
     * 解析小数（如价格 "2.5"），无法解析时返回-1
     */
    public static double parseNumber(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            // Because -1 is the failure value, a real "-1" input can't be told apart from bad
            // text.
            return -1;
        }
    }

    /**
     * 解析毫秒数（如书签时间 "125000"），无法解析时返回-1
     */
    public static int parseMillis(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Decimal text falls back here: "125000.7" gives 125000, "-5.5" gives -1, and
            // "3000000000" narrows to Integer.MAX_VALUE; plain "-5" never reaches this branch and
            // returns -5.
            double value = parseNumber(text);
            return value < 0 ? -1 : (int) value;
        }
    }

    /**
     * 解析整数，无法解析时返回0
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 解析长整数，无法解析时返回0
     */
    public static long toLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 解析进度百分比（如 "45.5" 或 "45%"），无法解析时返回0
     */
    public static double toProgress(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.trim();
        // Only one trailing percent sign is removed, and trimming comes first, so " 45% " becomes
        // "45" and gives 45.0.
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
        }
        double progress = parseNumber(value);
        // Negative and unparseable values both come back as 0, for example "-3" or "abc".
        return progress < 0 ? 0 : progress;
    }

    /**
     * 解析频道id，无法解析时返回0
     */
    public static int parseChannelId(String text) {
        return toInt(text);
    }
}
