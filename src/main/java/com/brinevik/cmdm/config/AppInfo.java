package com.brinevik.cmdm.config;

/**
 * 应用信息：版本号与渠道号，请求签名参数 version/channel 使用
 */
public class AppInfo {

    /** 内置版本号 */
    public static String appVersion = "3.0.0";
    /** 渠道号，MgdmApplication 启动时从 MG/Channels.xml 或 manifest 读取后覆盖 */
    public static String channelId = "00000000";
}
