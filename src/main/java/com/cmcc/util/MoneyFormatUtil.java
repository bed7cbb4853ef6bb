package com.cmcc.util;

import java.math.BigDecimal;

/**
 * 金额显示：以分为单位的整数转为元，保留两位小数
 */
public final class MoneyFormatUtil {

    private MoneyFormatUtil() {
    }

    public static String format(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static String format(String fen) {
        if (fen == null || fen.trim().length() == 0) {
            return format(0L);
        }
        try {
            return format(Long.parseLong(fen.trim()));
        } catch (NumberFormatException e) {
            return fen;
        }
    }
}
