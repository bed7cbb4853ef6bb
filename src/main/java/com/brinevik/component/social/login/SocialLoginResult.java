/*
 * Holds the outcome of a login. The constructor sets the platform and credential, the profile
 * fields stay null until set, and gender starts as Unknown.
 */
package com.brinevik.component.social.login;

import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.internal.AccessCredential;

/**
 * 第三方登录的结果: 平台、凭证(openId)与用户资料
 */
public class SocialLoginResult {

    /**
     * Unknown is the value kept when no gender is set.
     */
    public enum SocialGender {
        Man, Women, Unknown
    }

    public SocialPlatform platform;
    public AccessCredential token;
    public String nickname;
    public String avatar;
    public SocialGender gender = SocialGender.Unknown;
    /** 平台返回的其他资料(原样) */
    public String extraInfo;

    public SocialLoginResult(SocialPlatform platform, AccessCredential token) {
        this.platform = platform;
        this.token = token;
    }
}
