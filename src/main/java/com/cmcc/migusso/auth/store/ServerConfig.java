package com.cmcc.migusso.auth.store;

public final class ServerConfig {
    private static String baseUrl = "http://passport.example";
    private static String appId = "000000000";

    public static String getAuthUrl() {
        return baseUrl + "/client/authRequest";
    }
    
    public static String getCkUrl(){
    	return baseUrl + "/client/ckRequest";
    }

    public static String getUserManageUrl() {
        return baseUrl + "/client/userManage";
    }

    public static String getSynLifeTimeUrl() {
        return baseUrl + "/client/synLifeTime";
    }

    public static String getAppId() {
        return appId;
    }

    public static void configure(String host, String appId) {
        baseUrl = "http://" + host;
        ServerConfig.appId = appId;
    }
}
