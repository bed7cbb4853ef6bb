/*
 * Derives the login state from the user id that ThemeManager keeps. A non-empty id means logged
 * in; a null or empty id means guest. isLogin, isLoggedIn and getLoginState all go through that
 * check, and logout clears the id.
 */
package com.melvenia.common.session;

import com.melvenia.common.enums.LoginState;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 当前用户会话：登录后保存的用户id即表示已登录
 */
public class UserSession {

	/** 打开插件前不再询问 */
	public static boolean skipPluginConfirm = false;

	/** 离线模式：不向服务器请求，只用本地内容 */
	private static volatile boolean offlineMode = false;

	/** 打开插件前是否不再询问 */
	public static boolean skipPluginConfirm() {
		return skipPluginConfirm;
	}

	public static String getUserId() {
		return ThemeManager.getUserId();
	}

	public static LoginState getLoginState() {
		String userId = getUserId();
		return userId != null && userId.length() > 0 ? LoginState.Login : LoginState.None;
	}

	public static boolean isLoggedIn() {
		return getLoginState() == LoginState.Login;
	}

	public static boolean isLogin() {
		return isLoggedIn();
	}

	/** 已登录且不在离线模式 */
	public static boolean isOnline() {
		// Offline mode overrides login: a logged-in user with offline mode on gets false.
		return isLoggedIn() && !offlineMode;
	}

	public static boolean isOfflineMode() {
		return offlineMode;
	}

	public static void setOfflineMode(boolean offline) {
		offlineMode = offline;
	}

	/** 退出登录：清除保存的用户id */
	public static void logout() {
		ThemeManager.setUserId(null);
	}
}
