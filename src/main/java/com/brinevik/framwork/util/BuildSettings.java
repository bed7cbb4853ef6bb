/*
 * Mutable static feature flags with build-time defaults (standard and full features on; lite,
 * custom channel and proxy off); isCustomChannelReady is true when ThemeManager's custom-channel
 * answer matches the flag.
 */
package com.brinevik.framwork.util;

/**
 * 按打包类型（hdm_type_*）决定的功能开关，由CmdmApplication在启动时设置
 */
public class BuildSettings {

    /** 标准版 */
    public static boolean standardBuild = true;
    /** 全功能 */
    public static boolean fullFeatures = true;
    /** 精简版 */
    public static boolean liteBuild = false;
    /** 定制渠道 */
    public static boolean customChannel = false;
    /** 启用FDN代理 */
    public static boolean proxyEnabled = false;

    /**
     * 定制渠道的设置是否已保存过
     */
    public static boolean isCustomChannelReady() {
        return ThemeManager.isCustomChannel() == customChannel;
    }
}
