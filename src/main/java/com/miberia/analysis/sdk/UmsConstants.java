/*
 * Holds shared analytics settings: the debug-logging switch, the base URL that ApiAgent.setBaseURL
 * fills at runtime, the client-data path appended to it, and the SDK version sent with each
 * report.
 */
package com.miberia.analysis.sdk;

/**
 * 常量类,属于基本常用
 * 
 */
public class UmsConstants {

    /**
     * 非常重要的变量 - 用于打印调试信息 在打包正式版本的时候需要设置为false
     */
    public static boolean DebugMode = false;

    
    public static String preUrl = "";
    // 客户数据采集发送到服务端的地址
    public final static String clientDataUrl = "/client/postClientData2";

    public static String SDK_VERSION = "2.5_small";

    /**
     * APP同一次运行session中许可的最长间隔暂定30秒
     */

    public static long kContinueSessionMillis = 30 * 1000;

    // 保存在线配置时使用的锁对象
    public static final Object saveOnlineConfigMutex = new Object();

}
