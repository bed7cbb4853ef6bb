/*
 * Returns the current session key by reading the session user straight from the user manager.
 */
package com.brinevik.framwork.util;

import android.content.Context;

import com.melvenia.common.user.UserManager;

/**
 * 当前登录会话的标识
 */
public class SessionUtil {

	/**
	 * 会话标识（登录用户的id），没有登录时为空串
	 */
	public static String getSessionKey(Context context) {
		return UserManager.getSessionUser();
	}
}
