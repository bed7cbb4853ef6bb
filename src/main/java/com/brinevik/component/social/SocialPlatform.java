/*
 * Lists the five social targets used as keys in PlatformConfigs and passed to callbacks and
 * factory methods.
 */
package com.brinevik.component.social;

public enum SocialPlatform {
    QQ,
    WeChat,
    SinaWeiBo,
    QZone,
    WechatMoments
}
