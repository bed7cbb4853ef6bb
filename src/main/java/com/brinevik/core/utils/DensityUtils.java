/*
 * Converts between dp, sp and pixels using the context's display metrics; dp2px and sp2px return
 * rounded ints, while the reverse conversions return unrounded floats.
 */
package com.brinevik.core.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位转换工具
 */
public class DensityUtils {

    private DensityUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.625 is 26.25, plus
        // 0.5 is 26.75, cast to 26; negative values round toward zero instead.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * sp转px（四舍五入）
     */
    public static int sp2px(Context context, float spVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }

    /**
     * px转sp
     */
    public static float px2sp(Context context, float pxVal) {
        // scaledDensity includes the user's font scale, so the result differs from px2dp once the
        // font size has been changed.
        return pxVal / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
