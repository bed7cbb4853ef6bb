/*
 * Adds query parameters to page addresses without repeating names already present, and uses that
 * to append a login token and then a user type.
 */
package com.melvenia.android.controller.pbs;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网页页面的地址：给地址加参数（已有同名参数时不再加），带单点登录令牌的地址（登录用户打开门户网页时，
 * 网页以令牌和用户类型识别用户）
 */
final class SsoUrlBuilder {

    private SsoUrlBuilder() {
    }

    /**
     * 地址加上name=value（值经过编码）；地址为空时返回原样，已有该参数时不改动
     */
    static String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs cannot be queried, so for them the parameter is always appended.
        if (uri.isHierarchical() && uri.getQueryParameter(name) != null) {
            return url;
        }
        // For example, "a?x=1" gets "&", "a?" and "a?x=1&" get nothing, and "a" gets "?", so "a"
        // with token t becomes "a?token=t".
        String separator = url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        // A null value is sent as an empty, encoded string.
        return url + separator + name + "=" + Uri.encode(value == null ? "" : value);
    }

    /**
     * 带单点登录令牌打开url的地址
     */
    static String buildLoginUrl(String token, String url, int userType) {
        String withToken = appendParam(url, "token", token);
        return appendParam(withToken, "usertype", String.valueOf(userType));
    }
}
