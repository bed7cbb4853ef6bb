/*
 * Reads device and SIM identifiers, a user-agent string, screen density and brightness, and the
 * SIM operator, taking a Context from App.getApplication when none is passed. IMEI, IMSI, MAC
 * address and density are stored in static fields after the first successful read. A failed read
 * returns the fallback constant without storing it, so the next call tries again. Operator
 * detection first uses the SIM operator code, then the start of the IMSI, and maps the listed
 * codes to the OPERATOR constants.
 */
package com.brinevik.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brinevik.core.App;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息：IMEI、IMSI、MAC地址、UA、屏幕密度、亮度、运营商等。
 * 读取需要权限而没有授权，或系统不再提供时，返回固定的默认值
 */
public class DeviceHelp {
    /** 读取不到IMEI/IMSI时使用的值 */
    public static final String DEFAULT_IMEI = "000000000000000";
    public static final String DEFAULT_IMSI = "000000000000000";
    /** 读取不到MAC地址时使用的值（与Android 6.0以后系统返回的一致） */
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /** 运营商：未知 */
    public static final int OPERATOR_UNKNOWN = 0;
    /** 运营商：中国移动 */
    public static final int OPERATOR_CHINA_MOBILE = 1;
    /** 运营商：中国联通 */
    public static final int OPERATOR_CHINA_UNICOM = 2;
    /** 运营商：中国电信 */
    public static final int OPERATOR_CHINA_TELECOM = 3;

    /**
     * Empty until a real IMEI has been read; the fallback is never stored here.
     */
    private static String sImei;
    private static String sImsi;
    private static String sMacAddress;
    /**
     * 0 means not yet known; set by initDensity or read lazily in getDensityDpi.
     */
    private static int sDensityDpi;

    private DeviceHelp() {
    }

    private static Context getContext() {
        return App.getApplication();
    }

    /**
     * Any failure while checking counts as not granted, so callers fall back to their default
     * values.
     */
    private static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 设备IMEI；没有权限或读取不到时为DEFAULT_IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        // A device that never yields an IMEI repeats the permission check and the system call on
        // every call, because DEFAULT_IMEI is not cached.
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        String imei = null;
        Context context = getContext();
        TelephonyManager tm = getTelephonyManager(context);
        if (tm != null && hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                // Android 10 and later refuse ordinary apps.
                imei = null;
            }
        }
        if (TextUtils.isEmpty(imei)) {
            return DEFAULT_IMEI;
        }
        sImei = imei;
        return sImei;
    }

    /**
     * SIM卡IMSI；没有权限、没有SIM卡或读取不到时为DEFAULT_IMSI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI() {
        if (!TextUtils.isEmpty(sImsi)) {
            return sImsi;
        }
        String imsi = null;
        Context context = getContext();
        TelephonyManager tm = getTelephonyManager(context);
        if (tm != null && hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                // Same pattern as getIMEI: a thrown exception, a missing SIM or an empty value all
                // end in DEFAULT_IMSI.
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                imsi = null;
            }
        }
        if (TextUtils.isEmpty(imsi)) {
            return DEFAULT_IMSI;
        }
        sImsi = imsi;
        return sImsi;
    }

    /**
     * WLAN的MAC地址（大写冒号分隔格式以系统返回为准）；读取不到时为DEFAULT_MAC，不会返回null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalMacAddress() {
        if (!TextUtils.isEmpty(sMacAddress)) {
            return sMacAddress;
        }
        String mac = null;
        try {
            // The wlan0 interface's hardware address is tried first; this path does not check
            // ACCESS_WIFI_STATE.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Interfaces other than wlan0 (ignoring case) are skipped; if more than one
                // matches, the last one wins.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address != null && address.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Each byte is masked to 0-255 and printed as two uppercase hex digits, so
                        // bytes 0x0A and 0xFF become "0A:FF".
                        sb.append(String.format("%02X", b & 0xff));
                    }
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            mac = null;
        }
        // The WifiManager path runs only when the interface scan gave nothing, and only with
        // ACCESS_WIFI_STATE granted.
        if (TextUtils.isEmpty(mac)) {
            Context context = getContext();
            if (context != null && hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
                    mac = info == null ? null : info.getMacAddress();
                } catch (Exception e) {
                    mac = null;
                }
            }
        }
        // DEFAULT_MAC is returned but not cached, so later calls scan again.
        if (TextUtils.isEmpty(mac)) {
            return DEFAULT_MAC;
        }
        sMacAddress = mac;
        return sMacAddress;
    }

    /**
     * 设备的Android ID；读取不到时为""
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备UA：厂商和机型，例如 "Xiaomi MI 6"
     */
    public static String getUserAgent() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        // Leaves out the manufacturer when the model already starts with it (ignoring case):
        // manufacturer "Abc" with model "ABC 5" gives "ABC 5", and with model "X5" gives "Abc X5".
        // An empty manufacturer always matches, so the model is returned alone.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }

    /**
     * 记录屏幕密度（在界面创建时调用）
     */
    public static void initDensity(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Overwrites any value read earlier from the application resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sDensityDpi = metrics.densityDpi;
    }

    /**
     * 屏幕密度（dpi）；未调用initDensity时从应用资源读取
     */
    public static int getDensityDpi() {
        // A value that is not positive triggers a lazy read; with no application context it stays
        // 0, and 0 is returned.
        if (sDensityDpi <= 0) {
            Context context = getContext();
            if (context != null) {
                sDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
            }
        }
        return sDensityDpi;
    }

    /**
     * 当前界面的亮度（0-255）：界面没有单独设置时为系统亮度
     */
    public static int getScreenBrightness(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative window value means the window follows the system setting; otherwise the
            // 0-1 value is scaled, so 0.5 gives Math.round(127.5) = 128.
            if (windowBrightness >= 0) {
                return Math.round(windowBrightness * 255f);
            }
        }
        // If the setting cannot be read, including when no context is available, 128 is returned.
        Context context = activity != null ? activity : getContext();
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 128;
        }
    }

    /**
     * 设置当前界面的亮度（0-255），只影响该界面，不修改系统设置
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Clamps the value to 1-255 before scaling: 300 becomes 255, or 1.0f, and 0 becomes 1,
        // about 0.0039f.
        int value = Math.max(1, Math.min(255, brightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 是否插有可用的SIM卡
     */
    public static boolean haveSIMCard() {
        TelephonyManager tm = getTelephonyManager(getContext());
        // Only SIM_STATE_READY counts; an absent, locked or otherwise unready SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * SIM卡运营商：1中国移动，2中国联通，3中国电信，0未知
     */
    public static int getMobileOperatorType() {
        return getMobileOperatorType(getContext());
    }

    public static int getMobileOperatorType(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        String operator = null;
        if (tm != null) {
            try {
                operator = tm.getSimOperator();
            } catch (Exception e) {
                operator = null;
            }
        }
        if (TextUtils.isEmpty(operator)) {
            String imsi = getIMSI();
            // getIMSI never returns null, so the length check is enough; the first five digits of
            // the IMSI are the country code plus a two-digit network code.
            operator = DEFAULT_IMSI.equals(imsi) || imsi.length() < 5 ? null : imsi.substring(0, 5);
        }
        if (TextUtils.isEmpty(operator)) {
            return OPERATOR_UNKNOWN;
        }
        // Matched with startsWith, so a longer operator code with one of these prefixes also
        // matches; codes not listed here give OPERATOR_UNKNOWN.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004")
                || operator.startsWith("46007") || operator.startsWith("46008")) {
            return OPERATOR_CHINA_MOBILE;
        }
        if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
            return OPERATOR_CHINA_UNICOM;
        }
        if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
            return OPERATOR_CHINA_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }
}
