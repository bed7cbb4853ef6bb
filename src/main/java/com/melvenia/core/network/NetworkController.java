/*
 * Holds the network status in volatile static fields that callers set and read. setNetType maps
 * null to NONE. A pending WiFi notice is raised only on a change from unavailable to available
 * while notices are enabled. It stays raised until clearWifiNotice is called, so callers clear it
 * once the notice is shown.
 */
package com.melvenia.core.network;

import com.brinevik.constant.NetworkType;

/**
 * 网络管理服务（NetManageService）得出的网络状态：当前网络类型、WiFi是否可用、是否提示用户改用WiFi
 */
public class NetworkController {

    private static volatile NetworkType netType = NetworkType.NONE;
    private static volatile boolean wifiAvailable = false;
    /** 用户打开了"有WiFi时提示"的设置 */
    private static volatile boolean wifiNoticeEnabled = false;
    /** 有一次WiFi提示还没有显示 */
    private static volatile boolean wifiNoticePending = false;

    private NetworkController() {
    }

    public static NetworkType getNetType() {
        return netType;
    }

    public static void setNetType(NetworkType type) {
        netType = type == null ? NetworkType.NONE : type;
    }

    public static boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public static void setWifiAvailable(boolean available) {
        // WiFi从不可用变为可用时，若用户要求提示，就记下一次待显示的提示
        if (available && !wifiAvailable && wifiNoticeEnabled) {
            wifiNoticePending = true;
        }
        // Assigned after the check, so the test compares against the previous value; repeated true
        // calls raise no new notice.
        wifiAvailable = available;
    }

    public static boolean isWifiNoticeEnabled() {
        return wifiNoticeEnabled;
    }

    public static void setWifiNoticeEnabled(boolean enabled) {
        wifiNoticeEnabled = enabled;
    }

    public static boolean isWifiNoticePending() {
        return wifiNoticePending;
    }

    /** 提示已显示 */
    public static void clearWifiNotice() {
        wifiNoticePending = false;
    }
}
