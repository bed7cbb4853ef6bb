/*
 * Cancel button of the update prompt; it only dismisses the dialog.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 客户端更新提示的“取消”：关闭提示框。
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	UpdateCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
