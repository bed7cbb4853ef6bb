/*
 * Lists the user's comments grouped by work. The subtitle shows a comment count and the
 * description line shows comment text.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * 我的评论（第一层，按作品）：每行封面、作品名、评论数和最近一条评论。
 */
public class CommentAdapter extends MySpaceItemAdapter {

	public CommentAdapter(Context context, List comments, Handler handler) {
		super(context, comments, handler);
	}

	@Override
	protected String subtitleOf(Object item) {
		// The count is looked up under count, commentCount and number; with an empty result, the
		// inherited subtitle is shown.
		String count = ItemFields.text(item, "count", "commentCount", "number");
		return count.length() > 0 ? count : super.subtitleOf(item);
	}

	@Override
	protected String descriptionOf(Object item) {
		// Unlike subtitleOf, this does not fall back to the parent; description is just one of the
		// keys looked up.
		return ItemFields.text(item, "content", "comment", "lastComment", "description");
	}
}
