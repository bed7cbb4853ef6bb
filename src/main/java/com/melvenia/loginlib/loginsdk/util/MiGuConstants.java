/*
 * Holds string keys for passing a jump source, and a bundle that goes with it, between screens.
 * Also holds int codes that name the screen a login starts from. The three codes 0, 1 and 2 are
 * distinct, so a receiver can switch on them.
 */
package com.melvenia.loginlib.loginsdk.util;

/**
 * Jump Constants
 *
 */
public class MiGuConstants {

	public static final String JUMP_SOURCE = "jump_source";

	public static final String JUMP_SOURCE_BUNDLE = "jump_source_bundle";
	/**
	 * 手机找回密码
	 */
	public static final String JUMP_SOURCE_PHONE = "jump_source_phone";
	/**
	 * 邮箱找回密码
	 */
	public static final String JUMP_SOURCE_EMAIL = "jump_source_email";
	/**
	 * 确认密码找回密码
	 */
	public static final String JUMP_SOURCE_PWD_COMFIRM = "jump_source_pwd_confirm";
	/**
	 * 密码找回密码
	 */
	public static final String JUMP_SOURCE_PWD = "jump_source_pwd";

	// 从注册后登陆
	public static final int JUMP_FROM_AFTER_LOGIN = 0;

	// 从手机号码重设密码界面登陆
	public static final int JUMP_FROM_RESET_PHONE_VIEW = 1;

	// 从邮箱重设密码界面登陆
	public static final int JUMP_FROM_RESET_EMAIL_VIEW = 2;
}
