/*
 * Connectivity checks on NetworkInfoHelper.getNetworkType(): connected means anything but NONE,
 * WiFi means exactly WIFI.
 */
package com.brinevik.framwork.network;

import com.melvenia.common.util.NetworkInfoHelper;

/**
 * 当前网络的连接状态
 */
public class NetworkUtil {

	public static boolean isConnected() {
		return NetworkInfoHelper.getNetworkType() != NetworkType.NONE;
	}

	public static boolean isWifi() {
		return NetworkInfoHelper.getNetworkType() == NetworkType.WIFI;
	}
}
