/*
 * Negative button of the book-order dialog; it only dismisses the dialog and leaves the detail
 * page's state unchanged.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 按本订购的取消：只关闭对话框。
 */
class BookOrderCancelListener implements DialogInterface.OnClickListener {

	private final DetailShowActivity activity;

	BookOrderCancelListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
