/*
 * Validates 15- or 18-character ID numbers after trimming and upper-casing, so a trailing
 * lowercase 'x' is accepted. Both lengths must contain a real calendar date between 1900 and
 * today. 18-character numbers must also end with the check character computed from the first 17
 * digits.
 */
package com.brinevik.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（15位或18位）
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IDCardUtil() {
    }

    /**
     * 是否是有效的身份证号：18位时校验出生日期和校验码，15位时校验出生日期；空值无效
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return false;
            }
            if (!isValidDate(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Forms a weighted sum of the first 17 digits, and sum % 11 indexes CHECK_CODES.
                // For example, a remainder of 2 requires the last character to be 'X'.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        if (id.length() == 15) {
            // The 15-digit form holds only a two-digit year, which is read as 19yy.
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 19990231 instead of rolling them
        // over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            return year >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
