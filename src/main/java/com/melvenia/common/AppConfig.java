package com.melvenia.common;

/**
 * 运行时配置：渠道号等
 */
public class AppConfig {

    /** 当前渠道号（启动时从清单或渠道配置读出） */
    public static String channelId = "";
    /** 退出时显示头部 */
    public static boolean exitHeaderEnabled = false;
    /** 启用FDN代理 */
    public static boolean proxyEnabled = false;
}
