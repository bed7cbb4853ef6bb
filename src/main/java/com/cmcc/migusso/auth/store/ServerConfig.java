/*
 * Holds the server base address and app id as static state and derives each endpoint URL from the
 * base on every call, so configure affects only URLs fetched afterwards.
 */
package com.cmcc.migusso.auth.store;

public final class ServerConfig {
    /** configure 设置前为 null：地址取自系统属性 migusso.server.url，默认本机的认证服务（stubs/ssoserver） */
    private static String baseUrl = null;
    private static String appId = "000000000";

    public static String getAuthUrl() {
        return base() + "/client/authRequest";
    }
    
    public static String getCkUrl(){
    	return base() + "/client/ckRequest";
    }

    public static String getUserManageUrl() {
        return base() + "/client/userManage";
    }

    public static String getSynLifeTimeUrl() {
        return base() + "/client/synLifeTime";
    }

    public static String getAppId() {
        return appId;
    }

    public static void configure(String host, String appId) {
        // Unlike the system-property path, no trailing slashes are removed from the host here.
        baseUrl = "http://" + host;
        ServerConfig.appId = appId;
    }

    private static String base() {
        if (baseUrl != null) {
            return baseUrl;
        }
        // The property is reread on each call, and trailing slashes are stripped so appending a
        // path such as /client/authRequest never gives a double slash.
        return withoutTrailingSlash(System.getProperty("migusso.server.url", "http://127.0.0.1:18090/"));
    }

    private static String withoutTrailingSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
