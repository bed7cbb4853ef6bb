/*
 * Reads and saves the user id in the LoginInfo preferences and copies it to AppConfig.userId on
 * every read and save, so code reading AppConfig sees the same id. Settings come from the copy
 * saved by MessageSettingServiceImpl.
 */
package com.brinevik.service.impl;

import android.content.Context;

import com.brinevik.config.AppConfig;
import com.brinevik.service.AccountModel;

import java.util.List;

/**
 * 当前账号：用户编号取自 SharedPreferences "LoginInfo"（登录后写入），并同步到 AppConfig.userId；
 * 消息设置取本地保存的已选设置。
 */
public class LoginService implements AccountModel {

	private static final String PREFS = "LoginInfo";

	private final Context context;

	public LoginService(Context context) {
		this.context = context;
	}

	@Override
	public String getUserId() {
		// Gives an empty string when nobody has logged in, and that empty value still overwrites
		// AppConfig.userId.
		String userId = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userId", "");
		AppConfig.userId = userId;
		return userId;
	}

	/** 登录成功后保存用户编号 */
	public void saveUserId(String userId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
		AppConfig.userId = userId;
	}

	@Override
	public List getSettings() {
		return new MessageSettingServiceImpl(context).getSavedSettings();
	}
}
