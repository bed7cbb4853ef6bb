/*
 * Answers two network questions. The first is whether the active connection is mobile data whose
 * access-point name contains the checked text. The second is whether an IMSI starts with one of
 * the listed prefixes.
 */
package com.cmcc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型判断：移动 WAP 接入点是否可用、IMSI 是否属中国移动
 */
public final class NetworkUtil {

    /** 中国移动的 IMSI 前缀（MCC 460 + MNC） */
    private static final String[] CMCC_IMSI_PREFIXES = {"46000", "46002", "46004", "46007", "46008"};

    private final Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    /** 当前是已连接的移动网络，且接入点是 cmwap */
    public boolean isWapReady() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, no connection or a non-mobile network each
        // give false before the access-point name is read.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        return apn != null && apn.toLowerCase().contains("cmwap");
    }

    public static boolean isCmccSubscriber(String imsi) {
        // A null IMSI never matches; otherwise the prefixes are tried in order and the first match
        // returns true.
        if (imsi == null) {
            return false;
        }
        for (String prefix : CMCC_IMSI_PREFIXES) {
            if (imsi.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
