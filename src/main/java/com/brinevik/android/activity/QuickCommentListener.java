/*
 * Shared click handler for the quick-comment buttons; it copies the tapped button's label into the
 * comment box.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.Button;

/**
 * 写评论对话框里的快捷评语按钮：把按钮上的评语填入输入框。
 */
class QuickCommentListener implements View.OnClickListener {

	private final DetailCommentActivity activity;

	QuickCommentListener(DetailCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A view that is not a button, or a comment box not yet created, is ignored.
		if (v instanceof Button && activity.commentContent != null) {
			activity.commentContent.setText(((Button) v).getText());
			// Moves the cursor to the end so typing continues after the inserted phrase.
			activity.commentContent.setSelection(activity.commentContent.length());
		}
	}
}
