/*
 * Reads device identifiers and network state. getDeviceId tries the telephony IMEI, then
 * ANDROID_ID, then a pseudo-unique id built from build properties. It moves to the next step
 * whenever one yields null or empty text or throws. getPhoneId hashes that result. Each lookup
 * catches and logs exceptions such as missing permissions, so it returns a fallback instead of
 * throwing.
 */
package com.cmcc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：设备号、IMSI、网络是否可用
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** IMEI；取不到（无权限、无电话功能）时用 ANDROID_ID，再取不到用伪唯一号 */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Throws SecurityException without the phone-state permission; the catch lets the
                // fallbacks run.
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        if (isEmpty(deviceId)) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
        if (isEmpty(deviceId)) {
            deviceId = getPseudoUniqueId();
        }
        return deviceId;
    }

    /** 请求头中的 Phone_ID：设备号的摘要 */
    public static String getPhoneId(Context context) {
        return KeyNameHelper.hash(getDeviceId(context));
    }

    /** 由机型信息拼成的伪唯一号（不需要任何权限） */
    public static String getPseudoUniqueId() {
        // The prefix 35 is followed by twelve digits, each the length of one build property modulo
        // 10; a 7-character MODEL contributes 7, a 12-character one 2.
        String source = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        // Appends the first 8 hex characters of the fingerprint's MD5, giving 22 characters in
        // total.
        return source + KeyNameHelper.hash(Build.FINGERPRINT).substring(0, 8);
    }

    /** IMSI；取不到时返回空串 */
    public static String getSubscriberId(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        // Null becomes an empty string, so callers can concatenate the result without checks.
        return imsi == null ? "" : imsi;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Requires a network that is both active and connected; any exception counts as
            // unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
