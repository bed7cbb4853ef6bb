/*
 * Shows a toast through ToastUtil. It skips empty text and, unless replaceShown is set, any
 * request made while a toast is already showing.
 */
package com.melvenia.common;

import com.melvenia.common.util.ToastUtil;

/**
 * 提示文字（Toast），按显示时长选短提示或长提示
 */
public class Toaster {

	/** 短提示的显示时长（毫秒），超过它用长提示 */
	private static final long SHORT_DURATION_MS = 2000L;

	/**
	 * @param durationMs 希望显示的时长
	 * @param replaceShown 是否替换正在显示的提示（false时正在显示的提示保留，本提示不显示）
	 * @param text 提示文字
	 */
	public static void show(long durationMs, boolean replaceShown, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (!replaceShown && ToastUtil.isShowing()) {
			return;
		}
		// Exactly 2000 ms still uses the short toast; 2001 switches to the long one.
		if (durationMs > SHORT_DURATION_MS) {
			ToastUtil.showLongToast(text);
		} else {
			ToastUtil.show(text);
		}
	}
}
