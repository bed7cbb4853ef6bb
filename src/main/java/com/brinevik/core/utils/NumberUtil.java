/*
 * Shortens counts for display with the units 万 (10^4) and 亿 (10^8), truncating to at most one
 * decimal place. The String overload trims and parses first and passes unparseable text through
 * unchanged.
 */
package com.brinevik.core.utils;

import java.math.BigDecimal;

/**
 * 数字显示格式化
 */
public class NumberUtil {
    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    private NumberUtil() {
    }

    /**
     * 格式化数量：小于1万原样显示，1万以上以“万”为单位，1亿以上以“亿”为单位，保留一位小数（舍去），
     * 小数为0时不显示，例如 9999 -> "9999"，12345 -> "1.2万"，20000 -> "2万"，123456789 -> "1.2亿"
     */
    public static String formatNumber(long number) {
        if (number < 0) {
            // Negatives format their absolute value behind a '-'; for example, -12345 gives
            // "-1.2万".
            return "-" + formatNumber(-number);
        }
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        }
        if (number < HUNDRED_MILLION) {
            return format(number, TEN_THOUSAND) + "万";
        }
        return format(number, HUNDRED_MILLION) + "亿";
    }

    /**
     * 文本形式的数量；无法解析为整数时原样返回（null返回"0"）
     */
    public static String formatNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            return "0";
        }
        try {
            return formatNumber(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    private static String format(long number, long unit) {
        // ROUND_DOWN truncates: 99999999 / 10000 = 9999.9999 becomes 9999.9, giving "9999.9万".
        // stripTrailingZeros turns 2.0 into 2. toPlainString then prints the 10.0 that comes from
        // 1000000000 as "10" rather than "1E+1".
        BigDecimal value = new BigDecimal(number).divide(new BigDecimal(unit), 1, BigDecimal.ROUND_DOWN);
        return value.stripTrailingZeros().toPlainString();
    }
}
