package com.brinevik.cmdm.config;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;

/**
 * 服务器地址配置
 * <p>
 * The server address is a setting, never fixed in code: the System property
 * {@value #SERVER_URL_PROPERTY} when set (tests point it at their stand-in server), otherwise the
 * string resource R.string.cmdm_server_url, otherwise {@link #DEFAULT_SERVER_URL} (this machine).
 * The fields are read again on every request, so changing them takes effect on the next call.
 */
public class UrlConfig {

    public static final String SERVER_URL_PROPERTY = "cmdm.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8780/";
    /** 交易接口路径，所有接口都以 txcode 区分 */
    public static final String TRADE_PATH = "controller.do?trade";

    /** 服务器根地址，以 "/" 结尾 */
    public static String BASE_URL = resolveBaseUrl();
    /** 交易接口完整地址 */
    public static String tradeUrl = BASE_URL + TRADE_PATH;

    /**
     * Sets the server root (a trailing "/" is added when missing) and the URLs built on it.
     */
    public static void setBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        BASE_URL = url;
        tradeUrl = url + TRADE_PATH;
    }

    private static String resolveBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            url = readResourceUrl();
        }
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_SERVER_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static String readResourceUrl() {
        try {
            Context context = MgdmApplication.getAppContext();
            return context == null ? null : context.getString(R.string.cmdm_server_url);
        } catch (Throwable e) {
            // no application yet (or no resource): the default is used
            return null;
        }
    }
}
