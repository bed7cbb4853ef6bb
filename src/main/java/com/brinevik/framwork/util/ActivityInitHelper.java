/*
 * Holds one shared DisplayMetrics and reads SIM details through the application context. The
 * metrics stay empty until an init call fills them; init() copies the application resources'
 * metrics, init(activity) overwrites them from the window's display, and whichever runs last wins.
 */
package com.brinevik.framwork.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melvenia.app.CmdmApplication;

/**
 * 启动时读取屏幕尺寸与SIM卡信息
 */
public class ActivityInitHelper {

    /** 屏幕尺寸（init后可用） */
    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    public static void init() {
        Context context = CmdmApplication.getAppcationContext();
        if (context != null) {
            // setTo copies values into the shared object, so references already handed out see the
            // update.
            displayMetrics.setTo(context.getResources().getDisplayMetrics());
        }
    }

    /**
     * 按页面窗口更新屏幕尺寸
     */
    public static void init(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private static TelephonyManager telephony() {
        Context context = CmdmApplication.getAppcationContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isSimAvailable() {
        TelephonyManager tm = telephony();
        // Only SIM_STATE_READY counts; absent, locked or unknown states and a missing context all
        // give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 读不到（无权限或无卡）时返回空串
     */
    public static String getImsi() {
        try {
            // A null manager (no context) or a SecurityException (no phone permission) both land
            // in the catch and give an empty string.
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId() {
        return getImsi();
    }

    public static String getImei() {
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTerminalId() {
        return getImei();
    }
}
