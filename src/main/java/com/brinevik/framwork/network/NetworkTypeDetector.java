/*
 * Classifies the active connection as NONE, WIFI, CMWAP or CMNET, returning the NetworkType from
 * the constant package, not this package's enum.
 */
package com.brinevik.framwork.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenia.app.CmdmApplication;
import com.brinevik.constant.NetworkType;

/**
 * 当前网络的类型：WiFi；移动网络按接入点分为 CMWAP（接入点名含 wap）和 CMNET；没有连接为 NONE
 */
public class NetworkTypeDetector {

    private NetworkTypeDetector() {
    }

    public static NetworkType getCurrentType() {
        Context context = CmdmApplication.getAppcationContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any non-WiFi connection is judged by its extra info as an APN name; lowercasing matches
        // wap in any case, and a null APN gives CMNET.
        String apn = info.getExtraInfo();
        return apn != null && apn.toLowerCase().contains("wap") ? NetworkType.CMWAP : NetworkType.CMNET;
    }
}
