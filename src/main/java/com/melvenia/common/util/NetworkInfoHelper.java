/*
 * Static entry point for the session's login state, the current network type and a process-wide
 * flag that enables storing operation logs.
 */
package com.melvenia.common.util;

import com.melvenia.app.CmdmApplication;
import com.melvenia.common.enums.LoginState;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.network.NetworkType;
import com.brinevik.framwork.network.NetworkTypeResolver;

/**
 * 网络、登录状态及日志开关
 */
public class NetworkInfoHelper {

	/**
	 * Volatile, so a change made on one thread is seen by the others. Logging is on by default.
	 */
	private static volatile boolean logEnabled = true;

	/**
	 * 登录状态
	 */
	public static LoginState getLoginStatus() {
		return UserSession.getLoginState();
	}

	/**
	 * 是否存储操作日志
	 */
	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/**
	 * 当前网络类型
	 */
	public static NetworkType getNetworkType() {
		return NetworkTypeResolver.resolve(CmdmApplication.getAppcationContext());
	}

	/** 当前有可用的网络 */
	public static boolean isNetworkAvailable() {
		// Any resolved network type other than NONE counts as available.
		return getNetworkType() != NetworkType.NONE;
	}
}
