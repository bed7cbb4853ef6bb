package com.melvenia.common;

/**
 * 服务器地址配置
 * <p>
 * 地址不写死在代码里：都取自程序的设置 {@link com.brinevik.cmdm.config.UrlConfig#BASE_URL}
 * （系统属性、字符串资源或本机默认地址，见该类），在本类第一次使用时读取。
 */
public class UrlConfig {

    /** 使用协议页面在服务器上的路径 */
    public static final String AGREEMENT_PATH = "help/agreement.html";

    /** 服务器地址，以 "/" 结尾（关于页面显示） */
    public static String serverUrl = com.brinevik.cmdm.config.UrlConfig.BASE_URL;

    /** 服务器根地址，不以 "/" 结尾：以 "/" 开头的相对路径直接接在后面 */
    public static String baseUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;

    /** 使用协议页面的完整地址 */
    public static String AGREEMENT_URL = serverUrl + AGREEMENT_PATH;
}
