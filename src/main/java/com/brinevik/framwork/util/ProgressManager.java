/*
 * Static wrapper over ProgressDialogHelp; release and dismissAll both call its
 * dismissProgressDialog, which takes no context.
 */
package com.brinevik.framwork.util;

import android.content.Context;

import com.melvenia.app.util.ProgressDialogHelp;

/**
 * 页面的进度提示：show显示带文字的进度框，dismissAll关闭进度框，release在页面销毁时关闭
 */
public class ProgressManager {

	private ProgressManager() {
	}

	public static void show(Context context, String text) {
		ProgressDialogHelp.showProgressDialogWithCustomString(context, text);
	}

	public static void dismissAll() {
		ProgressDialogHelp.dismissProgressDialog();
	}

	public static void release() {
		dismissAll();
	}
}
