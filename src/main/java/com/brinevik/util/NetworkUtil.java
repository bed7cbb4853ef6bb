/*
 * Classifies the active connection. It returns NONE when nothing is connected and WIFI for a Wi-Fi
 * network. Any other connected network is CMWAP when its extra info contains "wap" in any letter
 * case, and CMNET otherwise.
 */
package com.brinevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.constant.NetworkType;

/**
 * 当前网络类型：WIFI、CMNET、CMWAP 或 NONE。
 */
public class NetworkUtil {

	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is handled like having no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		String extra = info.getExtraInfo();
		// For example, extra info "CMWAP" gives CMWAP, while null or "cmnet" falls through to
		// CMNET.
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return NetworkType.CMWAP;
		}
		return NetworkType.CMNET;
	}
}
