/*
 * Negative button of the comment dialog. It only dismisses the dialog and does not clear the text
 * field.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 写评论对话框的取消：关闭对话框，已输入的内容保留到下次打开。
 */
class CommentCancelListener implements DialogInterface.OnClickListener {

	private final DetailCommentActivity activity;

	CommentCancelListener(DetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
