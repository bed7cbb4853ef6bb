/*
 * Maps the system's active network info to this package's NetworkType: a null context, no active
 * network or a disconnected one give NONE, WiFi gives WIFI, non-mobile transports give OTHER, and
 * mobile connections are graded by radio subtype.
 */
package com.brinevik.framwork.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 由系统的连接信息得出当前网络类型
 */
public class NetworkTypeResolver {

	public static NetworkType resolve(Context context) {
		if (context == null) {
			return NetworkType.NONE;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		// Ethernet, Bluetooth and other non-cellular transports stop here.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.OTHER;
		}
		// Subtypes are grouped by generation; any subtype not listed, including unknown or newer
		// ones, falls to the generic MOBILE.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetworkType.MOBILE_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NetworkType.MOBILE_3G;
		// LTE is the only subtype treated as 4G.
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.MOBILE_4G;
		default:
			return NetworkType.MOBILE;
		}
	}
}
