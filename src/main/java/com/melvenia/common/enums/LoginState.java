package com.melvenia.common.enums;

/**
 * 用户登录状态
 */
public enum LoginState {
	/** 未登录（游客） */
	None,
	/** 已登录 */
	Login
}
