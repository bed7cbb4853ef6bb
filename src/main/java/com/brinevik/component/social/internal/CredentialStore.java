/*
 * Persists one AccessCredential per platform family in shared preferences, as the JSON from
 * AccessCredential.toJson under a platform prefix plus access_token. WeChat and WechatMoments
 * share one key, as do QQ and QZone, so saving for one overwrites the other.
 */
package com.brinevik.component.social.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.component.social.SocialPlatform;

public class CredentialStore {

    private static final String PREF_NAME = "com_flytone_social_sdk";
    private static final String PREF_ACCESS_TOKEN = "access_token";

    public static void save(Context context, SocialPlatform platform, AccessCredential token) {
        // A null context or token is ignored; the stored credential is left as it was.
        if (context == null || token == null) return;
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_APPEND);
        String tokenJson = AccessCredential.toJson(token);
        if (tokenJson != null) {
            // apply updates the in-memory preferences at once and writes to disk later, so a load
            // right after save in the same process sees the new value.
            sp.edit().putString(platformPrefix(platform) + PREF_ACCESS_TOKEN, tokenJson).apply();
        }
    }

    public static AccessCredential load(Context context, SocialPlatform platform) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_APPEND);
        String content = sp.getString(platformPrefix(platform) + PREF_ACCESS_TOKEN, null);
        // Null when nothing was saved or the stored text fails to parse.
        return content != null ? AccessCredential.fromJson(content) : null;
    }

    private static String platformPrefix(SocialPlatform platform) {
        // Example: QZone maps to qq, giving the key qqaccess_token; any platform not listed keeps
        // the empty prefix and uses the bare key access_token.
        String prefix = "";
        switch (platform) {
            case WeChat:
            case WechatMoments:
                prefix = "wechat";
                break;
            case QQ:
            case QZone:
                prefix = "qq";
                break;
            case SinaWeiBo:
                prefix = "weibo";
                break;
        }
        return prefix;
    }
}
