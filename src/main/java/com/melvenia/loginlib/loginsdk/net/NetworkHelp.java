/*
 * Static helpers that report device network facts: the JVM's http.agent property as a user agent,
 * whether Wi-Fi is switched on, and a coarse connection type. getNetworkType checks airplane mode
 * through isAirplaneModeOn first. It then reads the active network from ConnectivityManager and
 * maps it to NONE or WIFI. For mobile data it maps the mobile network's extra info through
 * getNetworkTypeEnum to CMWAP, CMNET or NONE. The WifiManager is cached in a static field on the
 * first isWifiEnable call.
 */
package com.melvenia.loginlib.loginsdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.melvenia.loginlib.loginsdk.bean.NetworkTypeEnum;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.CompatUtils;

/**
 * 网络类辅助类，获取UserAgent、网络连接类型
 * 
 */
public class NetworkHelp {
	/**
	 * Filled lazily by isWifiEnable from the application context and reused by later calls;
	 * nothing synchronizes that first assignment.
	 */
	private static WifiManager wifiManager = null;

	/**
	 * 获取User Agent，包含用户浏览器和硬件信息。
	 * 
	 * @return
	 */
	public static String getUserAgent() {
		// The empty string survives only if the lookup throws; System.getProperty returns null
		// when http.agent is unset, and that null is returned as is.
		String strUA = "";

		try {
			strUA = System.getProperty("http.agent");
		} catch (Exception e) {
			e.printStackTrace();

		}
		return strUA;
	}

	/**
	 * 判断wifi是否打开
	 * 
	 * @return
	 */
	public static boolean isWifiEnable(Context context) {
		if (wifiManager == null) {
			// Taken from the application context because the manager is kept in a static field
			// beyond the caller's lifetime.
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
		boolean bool = wifiManager.isWifiEnabled();
		return bool;
	}

	/**
	 * 判断飞行模式
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	private static boolean isAirplaneModeOn(Context context) {
		boolean on = false;
		try {
			if (context != null) {
				// Settings.Global exists from API 17, so SDK_INT above 16 plus the class check
				// selects it; older systems read the same flag from Settings.System.
				if (Build.VERSION.SDK_INT > 16 && CompatUtils.hasClass("android.provider.Settings$Global")) {
					// A stored 0 means off and any other value means on; the default 0 applies
					// when the setting is absent.
					on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false
							: true;
				} else {
					on = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0 ? false
							: true;
				}
			}
		} catch (Exception e) {
			// Any exception leaves on false, so getNetworkType goes on to query connectivity.
			e.printStackTrace();
		}
		return on;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return
	 */
	public static NetworkTypeEnum getNetworkType(Context context) {
		NetworkTypeEnum ret = NetworkTypeEnum.NONE;
		// 判断飞行模式
		if (isAirplaneModeOn(context)) {
			return ret;
		}
		if (context == null) {
			PrintLog.d("qyj_test", "..context..null");
		} else {
			PrintLog.d("qyj_test", "..context..not null");
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// info is the active network and is null when there is none; info_mobile is the mobile
		// network whether or not it is active, and supplies the access point name later.
		NetworkInfo info = cm.getActiveNetworkInfo();
		NetworkInfo info_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String extraInfo = "";
		// No active network, or one that is not available, gives NONE.
		if (info == null || !info.isAvailable()) {
			ret = NetworkTypeEnum.NONE;
		} else {
			if (info == null || !info.isAvailable()) {
				if (info_mobile != null) {
					if (info_mobile.getType() == ConnectivityManager.TYPE_WIFI) {
						ret = NetworkTypeEnum.WIFI;
					} else if (info_mobile.getType() == ConnectivityManager.TYPE_MOBILE) {
						extraInfo = info_mobile.getExtraInfo() != null ? info_mobile.getExtraInfo().toLowerCase() : "";
						ret = getNetworkTypeEnum(extraInfo);
						if (info_mobile.isAvailable()
								&& info_mobile.getDetailedState() != NetworkInfo.DetailedState.DISCONNECTED
								&& info_mobile.getDetailedState() != NetworkInfo.DetailedState.FAILED) {
							ret = NetworkTypeEnum.CMNET;
						} else
							ret = NetworkTypeEnum.NONE;
					}
				}
			} else {
				// Active Wi-Fi gives WIFI, and active mobile data is classified by the mobile
				// extra info; any other type leaves NONE.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					ret = NetworkTypeEnum.WIFI;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 接入点名称取自移动网络信息
					extraInfo = info_mobile.getExtraInfo() != null ? info_mobile.getExtraInfo().toLowerCase() : "";
					ret = getNetworkTypeEnum(extraInfo);
				}
			}
		}
		return ret;
	}

	/**
	 * Matches the already lower-cased extra info exactly, so "CMNET" becomes "cmnet" and gives
	 * CMNET, "cmwap" gives CMWAP, and anything else, including "", gives NONE.
	 */
	private static NetworkTypeEnum getNetworkTypeEnum(String extraInfo) {
		NetworkTypeEnum ret = NetworkTypeEnum.NONE;
		if ("cmwap".equals(extraInfo))
			ret = NetworkTypeEnum.CMWAP;
		else if ("cmnet".equals(extraInfo))
			ret = NetworkTypeEnum.CMNET;
		return ret;
	}
}
