/*
 * Holds the logged-in user's info in a static field guarded by class-level synchronization and
 * mirrors the user id into ThemeManager. setUserInfo and logout change both together, while
 * isUserLogin reads only the stored id. getInstance and getCurrentUser return the same singleton,
 * whose instance methods read the shared static info.
 */
package com.melvenia.common.user;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.AppPaths;
import com.melvenia.common.util.PhoneValidator;
import com.brinevik.framwork.util.ThemeManager;

import java.io.File;

/**
 * 当前登录用户：登录成功后保存用户信息（用户id同时存入设置，{@link com.melvenia.common.session.UserSession}
 * 据此判断登录状态），退出登录时清除。没有登录时用户信息是一个空的 UserInfo（userId为空）。
 */
public class UserManager {

	private static final UserManager instance = new UserManager();

	private static UserInfo userInfo = new UserInfo();

	public static UserManager getInstance() {
		return instance;
	}

	/** 当前用户（登录状态与用户类型） */
	public static UserManager getCurrentUser() {
		return instance;
	}

	/**
	 * 登录成功后保存用户信息
	 */
	public static synchronized void setUserInfo(UserInfo info) {
		// A null argument resets to an empty UserInfo, so getUserInfo never returns null.
		userInfo = info == null ? new UserInfo() : info;
		ThemeManager.setUserId(userInfo.userId);
	}

	public static synchronized UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 当前会话的用户标识（用户id），没有登录时为空串
	 */
	public static String getSessionUser() {
		// Login is judged by the id stored in ThemeManager; only then is the id read from
		// userInfo.
		return instance.isUserLogin() ? getUserInfo().userId : "";
	}

	/**
	 * 用户头像：头像目录中以手机号命名的图片，没有时为null
	 */
	public static Drawable getAvatar() {
		String mobile = getUserInfo().mobileNum;
		if (mobile == null || mobile.length() == 0) {
			return null;
		}
		// Looks for the file named by the mobile number plus ".png" in avatarDir and decodes it
		// only if it is a regular file.
		File file = new File(AppPaths.avatarDir + mobile + ".png");
		return file.isFile() ? BitmapDrawable.createFromPath(file.getAbsolutePath()) : null;
	}

	/**
	 * 退出登录：清除用户信息和保存的用户id
	 */
	public static synchronized void logout() {
		userInfo = new UserInfo();
		ThemeManager.setUserId(null);
	}

	public boolean isUserLogin() {
		String userId = ThemeManager.getUserId();
		return userId != null && userId.length() > 0;
	}

	public int getUserType() {
		return getUserInfo().getUserType();
	}

	/**
	 * 是否手机号登录的用户
	 */
	public boolean isPhoneUser() {
		// Requires both the phone user type and a mobile number that PhoneValidator accepts.
		return getUserType() == UserInfo.USER_PHONE && PhoneValidator.isMobileNumber(getUserInfo().mobileNum);
	}
}
