/*
 * String and text-styling helpers: resource strings from the application context, emptiness and
 * digit checks, two ways of measuring text length, and setters for text size and color on views or
 * on ranges of spannable text.
 */
package com.brinevik.framwork.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.melvenia.app.CmdmApplication;

import java.nio.charset.Charset;

/**
 * 资源与字符串工具
 */
public class ResourceUtil {

    private static Context context() {
        return CmdmApplication.getAppcationContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * isNotEmpty and isNonEmpty are the same test.
     */
    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNonEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * 为空或只含空白
     */
    public static boolean isBlank(CharSequence s) {
        // Unlike isEmpty, text of only spaces counts as blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones; signs and
            // decimal points fail, so -1 and 1.5 are not numeric.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * GBK字节长度（汉字算两个）
     */
    public static int byteLength(CharSequence s) {
        return s == null ? 0 : byteLength(s.toString());
    }

    public static int byteLength(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return s.getBytes(Charset.forName("GBK")).length;
        } catch (Exception e) {
            // If the GBK charset is unavailable, the platform default charset is used, so counts
            // may differ.
            return s.getBytes().length;
        }
    }

    /**
     * 显示长度：汉字等非ASCII字符算2，其余算1
     */
    public static int getTextLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            // E.g. two ASCII letters and one Chinese character give 1 + 1 + 2 = 4.
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /**
     * 按dimen资源设置字号（像素）
     */
    public static void setTextSize(TextView view, int dimenResId) {
        // The dimension is already in pixels, so the px unit avoids scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenResId));
    }

    /**
     * 按color资源设置文字颜色
     */
    public static void setTextColor(TextView view, int colorResId) {
        view.setTextColor(view.getResources().getColor(colorResId));
    }

    /**
     * 把文字中 [start, end) 一段设为 sizeDip 大小（dip），start 小于0时从0开始
     */
    public static SpannableString setTextSize(SpannableString text, int start, int end, int sizeDip) {
        // Only start is clamped; end is passed as given. The true flag makes the size dip, and the
        // span is set on the given object, which is returned for chaining.
        text.setSpan(new AbsoluteSizeSpan(sizeDip, true), Math.max(0, start), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * 把文字中 [start, end) 一段设为 color 颜色，start 小于0时从0开始
     */
    public static SpannableString setTextColor(SpannableString text, int start, int end, int color) {
        text.setSpan(new ForegroundColorSpan(color), Math.max(0, start), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
