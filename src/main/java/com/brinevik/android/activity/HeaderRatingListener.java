/*
 * Keeps the stored rating and the star text in step for whichever RatingBar this listener is
 * attached to.
 */
package com.brinevik.android.activity;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评论页头部（和写评论对话框，见DialogRatingListener）的“你的评分”：记下评分并显示星数。
 */
class HeaderRatingListener implements RatingBar.OnRatingBarChangeListener {

	private final DetailCommentActivity activity;
	private final TextView starStatus;

	HeaderRatingListener(DetailCommentActivity activity, TextView starStatus) {
		this.activity = activity;
		this.starStatus = starStatus;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Rounds the float rating to a whole star count; for example, 3.5 becomes 4. This also
		// runs for changes made in code, because fromUser is not checked.
		activity.defaultRating = Math.round(rating);
		starStatus.setText(activity.getString(com.brinevik.android.R.string.star_status, activity.defaultRating));
	}
}
