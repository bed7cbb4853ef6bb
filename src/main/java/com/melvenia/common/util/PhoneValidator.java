/*
 * Checks mobile-number and email formats by delegating to RegisterUtil. The mobile check rejects
 * null and trims whitespace first, and its two alias methods give the same result.
 */
package com.melvenia.common.util;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;

/**
 * 手机号、邮箱格式校验（规则同登录模块的 {@link RegisterUtil}）
 */
public class PhoneValidator {

	/** 11位手机号 */
	public static boolean isMobileNumber(String text) {
		return text != null && RegisterUtil.vaildPhoneNumber(text.trim());
	}

	public static boolean isPhoneNumber(String text) {
		return isMobileNumber(text);
	}

	public static boolean isValid(String text) {
		return isMobileNumber(text);
	}

	public static boolean isEmail(String text) {
		// Unlike the number checks, null is passed straight to RegisterUtil here.
		return RegisterUtil.vaildEmailAddress(text);
	}
}
