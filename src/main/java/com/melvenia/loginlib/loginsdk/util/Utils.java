/*
 * Login SDK helpers in three groups. The format checks delegate to RegisterUtil, and most of them
 * reject null first. The device-identity helpers read telephony data and keep it in the
 * device_setting preferences. isSIMChange stores each IMSI it reads, getOnlyFlag keeps one random
 * id per IMSI, and getIMEI caches its result through DeviceSetting. The rest unwrap a context to
 * its activity or read the screen size.
 */
package com.melvenia.loginlib.loginsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 登录SDK通用工具：账号格式校验、SIM卡与设备标识、屏幕尺寸
 */
public class Utils {

    private static final String PREFERENCES_FILE = "device_setting";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_ONLY_FLAG = "only_flag";

    /**
     * 验证手机号
     */
    public static boolean checkPhoneNumber(String phoneNumber) {
        return phoneNumber != null && RegisterUtil.vaildPhoneNumber(phoneNumber);
    }

    /**
     * 验证手机号（与 checkPhoneNumber 同规则）
     */
    public static boolean checkMobileNumer(String mobileNumer) {
        return checkPhoneNumber(mobileNumer);
    }

    /**
     * 验证email合法性
     */
    public static boolean checkEmailAddress(String email) {
        // Null goes straight to RegisterUtil here, unlike in the phone and password checks.
        return RegisterUtil.vaildEmailAddress(email);
    }

    /**
     * 验证自定义账号（10位字母数字）
     */
    public static boolean checkCustomAccount(String account) {
        return RegisterUtil.vaildCustom(account);
    }

    /**
     * 验证手机号或邮箱地址
     */
    public static boolean checkPhoneOrEmail(String userName) {
        return userName != null && RegisterUtil.vaildPhoneAndEmail(userName);
    }

    /**
     * 验证密码是否合法
     */
    public static boolean checkPassWordIsEffective(String passWord) {
        return passWord != null && RegisterUtil.vaildPassWordIsEffective(passWord);
    }

    /**
     * 验证密码是否全为数字
     */
    public static boolean checkPassWordIsNumber(String passWord) {
        return passWord != null && RegisterUtil.vaildPassWordIsNumber(passWord);
    }

    /**
     * 是否插入了可用的SIM卡
     */
    public static boolean haveSIMCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or PIN-blocked card gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 读取IMSI，无权限或无卡时返回空串
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            // A missing phone-state permission throws SecurityException, which is mapped to an
            // empty string, the same as a missing card.
            return "";
        }
    }

    /**
     * SIM卡是否更换：与上次记录的IMSI比较，并记录本次的IMSI
     */
    public static boolean isSIMChange(Context context) {
        String imsi = getIMSI(context);
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        String saved = settings.getString(KEY_IMSI, null);
        // The current IMSI is stored on every call, even when empty, so a second call right after
        // a change reports no change.
        settings.edit().putString(KEY_IMSI, imsi).commit();
        // The very first call has nothing saved and reports false. Any different saved IMSI,
        // including an empty one, reports true.
        return saved != null && !saved.equals(imsi);
    }

    /**
     * 设备唯一标识：IMEI，取不到时用 ANDROID_ID；结果缓存在 DeviceSetting
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        // A cached value wins, so the telephony lookup runs only until an identifier has been
        // stored.
        String imei = DeviceSetting.getIMEIString(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            // ANDROID_ID is used when the device id is empty or cannot be read.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            // Nothing is cached when both sources are empty, so the next call tries again.
            return "";
        }
        DeviceSetting.setIMEIString(context, imei);
        return imei;
    }

    /**
     * 短信自动登录用的本机唯一标志：每张SIM卡一个，换卡后重新生成
     */
    public static String getOnlyFlag(Context context) {
        String imsi = getIMSI(context);
        if (TextUtils.isEmpty(imsi)) {
            // With no IMSI there is no flag: the result is an empty string and nothing is stored.
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE, 0);
        // The key is only_flag followed by the IMSI, so each SIM gets its own flag, and an earlier
        // card's flag is kept for its return.
        String flag = settings.getString(KEY_ONLY_FLAG + imsi, null);
        if (TextUtils.isEmpty(flag)) {
            // A random UUID with its dashes removed gives 32 hex characters.
            flag = UUID.randomUUID().toString().replace("-", "");
            settings.edit().putString(KEY_ONLY_FLAG + imsi, flag).commit();
        }
        return flag;
    }

    /**
     * 取包装在 ContextWrapper 里的 Activity，找不到时返回原 context
     */
    public static Context getRootContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops on a null or self-referencing base, so the loop cannot run forever.
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        // When no activity is found, the original argument is returned, not the last unwrapped
        // base.
        return context;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel size comes from the context's resources, so it follows the current
        // orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
