/*
 * Checks what the runtime offers: whether the device API level meets a minimum, and whether a
 * class can be loaded.
 */
package com.brinevik.core.utils;

import android.os.Build;

/**
 * 系统版本兼容判断
 */
public class CompatUtils {

    private CompatUtils() {
    }

    /**
     * 当前系统版本是否不低于apiLevel
     */
    public static boolean checkApi(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * 运行环境中是否存在该类
     */
    public static boolean hasClass(String className) {
        try {
            // Class.forName also initializes the class; any Throwable, including linkage errors,
            // counts as absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
