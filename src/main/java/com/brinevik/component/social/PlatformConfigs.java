/*
 * Keeps app credentials per social platform in a static map that the register methods fill and
 * getConfig reads. QQ registration stores one config object under both QQ and QZone, and WeChat
 * registration stores one under both WeChat and WechatMoments, so each pair shares the same
 * values. Registering again replaces the entries.
 */
package com.brinevik.component.social;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfigs {

    /**
     * Empty until a register method runs. getConfig returns null for any platform that has no
     * entry.
     */
    private static Map<SocialPlatform, PlatformConfig> platformConfigs = new HashMap<>();

    public static PlatformConfig getConfig(SocialPlatform mPlatform) {
        return platformConfigs.get(mPlatform);
    }

    /**
     * Record with public fields. Any field a register method does not set stays null: for example,
     * scope is set only for WeChat and redirectUrl only for Weibo.
     */
    public static class PlatformConfig {
        public String appId;
        public String scope;
        public String appSecret;
        public String redirectUrl;//weibo redirect url
        public String appKey;
    }

    public static void registerQqConfig(String appId, String appSecret, String appKey) {
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig.appId = appId;
        platformConfig.appSecret = appSecret;
        platformConfig.appKey = appKey;
        // 注册QQ
        platformConfigs.put(SocialPlatform.QQ,platformConfig);
        // 注册QQ空间
        platformConfigs.put(SocialPlatform.QZone,platformConfig);
    }

    public static void registerWeChatConfig(String appId, String appSecret, String appKey, String scope) {
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig.appId = appId;
        platformConfig.appSecret = appSecret;
        platformConfig.appKey = appKey;
        platformConfig.scope = scope;
        // 注册微信
        platformConfigs.put(SocialPlatform.WeChat,platformConfig);
        // 注册微信朋友圈
        platformConfigs.put(SocialPlatform.WechatMoments,platformConfig);
    }

    public static void registerWeiboConfig(String appId, String appSecret, String redirectUrl, String appKey) {
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig.appId = appId;
        platformConfig.appSecret = appSecret;
        platformConfig.appKey = appKey;
        platformConfig.redirectUrl = redirectUrl;
        // 注册微博
        platformConfigs.put(SocialPlatform.SinaWeiBo,platformConfig);
    }

}
