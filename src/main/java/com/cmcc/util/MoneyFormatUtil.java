/*
 * Formats coin counts as whole numbers with thousands grouping.
 */
package com.cmcc.util;

import java.text.DecimalFormat;

/**
 * 咪咕币个数显示：整数，按千分位分组（1100 为 "1,100"）；输入框去掉 "," 即得原数
 */
public final class MoneyFormatUtil {

    private MoneyFormatUtil() {
    }

    public static String format(long count) {
        return new DecimalFormat("#,##0").format(count);
    }

    public static String format(String count) {
        // Null or blank input gives "0". Text that is not a whole number, such as "12.5", comes
        // back unchanged, while " 1234567 " becomes "1,234,567".
        if (count == null || count.trim().length() == 0) {
            return format(0L);
        }
        try {
            return format(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }
}
