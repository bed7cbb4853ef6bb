/*
 * Both header buttons share this listener. It calls initWaitView and does not look at which button
 * was pressed.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 评论页头部的“写评论”与“快速评论”按钮：打开写评论对话框。
 */
class CommentButtonListener implements View.OnClickListener {

	private final DetailCommentActivity activity;

	CommentButtonListener(DetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initWaitView();
	}
}
