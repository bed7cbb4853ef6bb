/*
 * Keeps the payment server address, the current account with its type and an entrance flag in one
 * private SharedPreferences file. Values set by one screen are therefore read back by later
 * requests, even after a restart. Every setter saves synchronously with commit before returning;
 * getters fall back to "", 0 or false when nothing was saved.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付服务地址与当前账号的保存：ConfirmPay/InvokeMyMigu 设置地址，各请求据此拼接接口路径
 */
public final class UrlUtil {

    private static final String PREFS = "migupay_url";
    private static final String KEY_HOST = "url_host";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_ENTRANCE = "entrance_flag";

    private UrlUtil() {
    }

    /** 保存服务地址（去掉末尾的 /） */
    public static void setHost(Context context, String urlHost) {
        // Null becomes "", and surrounding spaces and every trailing slash are removed. So " a/b//
        // " is stored as "a/b", and later paths can be appended with a leading slash.
        String host = urlHost == null ? "" : urlHost.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        prefs(context).edit().putString(KEY_HOST, host).commit();
    }

    public static String getUrlHost(Context context) {
        return prefs(context).getString(KEY_HOST, "");
    }

    /** 接口的基地址，各请求在其后加 "/pay/..."、"/query/..." */
    public static String getBaseUrl(Context context) {
        // getBaseUrl and getServerUrl both return exactly the stored host.
        return getUrlHost(context);
    }

    public static String getServerUrl(Context context) {
        return getBaseUrl(context);
    }

    /** 保存当前账号及类型（1 手机号，3 邮箱，0 其它） */
    public static void setAccount(Context context, String account, int accountType) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).putInt(KEY_ACCOUNT_TYPE, accountType).commit();
    }

    public static String getAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    public static int getAccountType(Context context) {
        return prefs(context).getInt(KEY_ACCOUNT_TYPE, 0);
    }

    /** 是否从"我的咪咕"入口进入充值 */
    public static void setEntranceFlag(Context context, boolean fromMyMigu) {
        prefs(context).edit().putBoolean(KEY_ENTRANCE, fromMyMigu).commit();
    }

    public static boolean getEntranceFlag(Context context) {
        return prefs(context).getBoolean(KEY_ENTRANCE, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
