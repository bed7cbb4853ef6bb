// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. An OAuth2 token read from an authorisation answer (access_token, expires_in in
// seconds from now, refresh_token, uid).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String token = "";
    private String refreshToken = "";
    private String uid = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = valueOf(bundle.get("access_token"));
        accessToken.refreshToken = valueOf(bundle.get("refresh_token"));
        accessToken.uid = valueOf(bundle.get("uid"));
        String expiresIn = valueOf(bundle.get("expires_in"));
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }

    /** Absolute expiry time in milliseconds. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
