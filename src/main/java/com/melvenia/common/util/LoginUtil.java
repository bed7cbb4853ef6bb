/*
 * A user counts as logged in only when the key is non-empty, the session is logged in, and the key
 * equals the session's user id. The context argument is not used.
 */
package com.melvenia.common.util;

import android.content.Context;

import com.melvenia.common.session.UserSession;

/**
 * 登录状态判断
 */
public class LoginUtil {

	/**
	 * 会话标识有效且当前是登录状态
	 */
	public static boolean isLoggedIn(Context context, String sessionKey) {
		return sessionKey != null && sessionKey.length() > 0 && UserSession.isLoggedIn()
				&& sessionKey.equals(UserSession.getUserId());
	}
}
