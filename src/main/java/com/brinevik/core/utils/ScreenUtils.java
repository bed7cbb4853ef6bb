/*
 * Reads screen width and height in pixels from the default display's DisplayMetrics. The status
 * bar height comes from the platform dimension resource looked up by name. Each size query builds
 * a new DisplayMetrics and fetches the display again through getDisplay.
 */
package com.brinevik.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    private ScreenUtils() {
        // Throwing stops construction even when the constructor is reached by reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取默认显示屏
     */
    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * 获得屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getDisplay(context).getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getDisplay(context).getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获得状态栏的高度；读取不到时为0
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // getIdentifier returns 0 when the "status_bar_height" resource does not exist,
            // leaving the result at 0. Any exception is logged and also yields 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
