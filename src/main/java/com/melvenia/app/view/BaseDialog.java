/*
 * Adds nothing to CustomDialog; it only passes the context and an optional theme resource to its
 * constructors.
 */
package com.melvenia.app.view;

import android.content.Context;

/**
 * 应用内对话框的基类，标题、内容、按钮及列表由CustomDialog提供
 */
public class BaseDialog extends CustomDialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
