/*
 * Adds anti-hotlinking signatures to playback and download URLs using the server's security
 * settings. applySettings stores the settings together with the gap between server and local
 * clocks, needsRefresh tells callers when to fetch them again, and signUrlIfEnabled appends t and
 * k only while the settings hold a token and have not expired. All three public methods lock on
 * the class, so a URL is never signed with a token from one settings object and an offset from
 * another.
 */
package com.brinevik.cmdm.config;

import android.text.TextUtils;

import com.brinevik.cmdm.entity.security.SettingConfigBean;
import com.brinevik.core.security.MD5;

/**
 * 防盗链：服务器下发的安全配置（querySecuritySettingConfig）有效时，给播放/下载地址加签名。
 * <p>
 * A signed URL gets the query parameters "t" (the request second) and "k" =
 * MD5_32(token + path + t). Without valid settings the URL is returned unchanged.
 */
public class UrlSigner {

    private static SettingConfigBean sSettings;
    /** 本机时间与服务器下发 time 的差值（毫秒） */
    private static long sTimeOffset;

    /**
     * 是否需要重新获取安全配置：从未获取，或已过 invalidTime。
     */
    public static synchronized boolean needsRefresh() {
        if (sSettings == null || TextUtils.isEmpty(sSettings.token)) {
            return true;
        }
        // An invalidTime of 0 or less means the settings never expire. Otherwise the expiry is
        // compared against server time, not local time.
        return sSettings.invalidTime > 0 && serverNow() >= sSettings.invalidTime;
    }

    public static synchronized void applySettings(SettingConfigBean settings) {
        sSettings = settings;
        // For example, server time 1,000,000 and local time 990,000 give an offset of 10,000, so
        // serverNow runs 10 s ahead of the local clock. Null settings or a missing time reset the
        // offset to 0.
        sTimeOffset = settings != null && settings.time > 0 ? settings.time - System.currentTimeMillis() : 0;
    }

    public static synchronized String signUrlIfEnabled(String url) {
        if (TextUtils.isEmpty(url) || sSettings == null || TextUtils.isEmpty(sSettings.token) || needsRefresh()) {
            return url;
        }
        String path = url;
        int schemeEnd = url.indexOf("://");
        if (schemeEnd >= 0) {
            // Only the part from the first slash after the host counts as the path; "/a/b.mp4?x=1"
            // after the host gives "/a/b.mp4", and a URL with nothing after the host gives "/". A
            // URL without a scheme is used as the path as it is.
            int pathStart = url.indexOf('/', schemeEnd + 3);
            path = pathStart >= 0 ? url.substring(pathStart) : "/";
        }
        int queryStart = path.indexOf('?');
        if (queryStart >= 0) {
            path = path.substring(0, queryStart);
        }
        // The same seconds string goes into both the hash and the t parameter, so the server can
        // recompute k from t.
        String second = String.valueOf(serverNow() / 1000);
        String key = MD5.getInstance().getMD532(sSettings.token + path + second);
        // The parameters are appended with & when the URL already has a query, so existing
        // parameters are kept.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "t=" + second + "&k=" + key;
    }

    private static long serverNow() {
        return System.currentTimeMillis() + sTimeOffset;
    }
}
