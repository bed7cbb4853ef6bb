/*
 * Trims the typed text and, if anything is left, runs the page's shared commentCallback in a new
 * DataLoadTask with that text as its only parameter.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.util.ToastUtil;

/**
 * 写评论对话框的确定：内容不为空时在后台发表（CommentCallback）。
 */
class CommentSubmitListener implements DialogInterface.OnClickListener {

	private final DetailCommentActivity activity;

	CommentSubmitListener(DetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String content = activity.commentContent.getText().toString().trim();
		// Whitespace-only input trims to length 0, so it gets the empty-comment toast and nothing
		// is sent.
		if (content.length() == 0) {
			ToastUtil.show(activity, activity.getString(R.string.comment_empty));
			return;
		}
		new DataLoadTask(activity.commentCallback).execute(content);
	}
}
