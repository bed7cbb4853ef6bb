/*
 * Reuses HeaderRatingListener unchanged, so the dialog's rating also writes
 * DetailCommentActivity.defaultRating.
 */
package com.brinevik.android.activity;

import android.widget.TextView;

/**
 * 写评论对话框的“你的评分”：与评论页头部相同，记下评分并显示星数。
 */
class DialogRatingListener extends HeaderRatingListener {

	DialogRatingListener(DetailCommentActivity activity, TextView starStatus) {
		super(activity, starStatus);
	}
}
