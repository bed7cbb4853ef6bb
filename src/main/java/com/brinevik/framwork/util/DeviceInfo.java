/*
 * Builds a device tag from manufacturer, model and release joined by underscores, with all spaces
 * removed.
 */
package com.brinevik.framwork.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * 设备标签：厂商_型号_系统版本（去掉空格）
     */
    public static String getDeviceTag() {
        return (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE).replace(" ", "");
    }
}
