/*
 * Performs a bare GET without the common request headers and returns the body, substituting an
 * empty string when the client returns null.
 */
package com.melvenia.android.base;

import com.brinevik.framwork.http.HttpClientUtil;

/**
 * 简单的GET请求（不带公共请求头），用于探测网络
 */
public class HttpFetcher {

    /**
     * GET地址的应答文本；请求失败时为空串
     */
    public String defaultGetString(String url) {
        String body = new HttpClientUtil(false).doGet(url);
        return body == null ? "" : body;
    }
}
