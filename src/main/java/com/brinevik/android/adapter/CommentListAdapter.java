/*
 * Shows the comments on a work as text-only rows. It points the three text getters at comment
 * fields and turns the cover off.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 作品详情“评论”页的分页列表：每行评论人、时间和评论内容，不带封面。
 */
public class CommentListAdapter extends BaseItemAdapter {

	public CommentListAdapter(Context context, List comments) {
		super(context, comments);
	}

	@Override
	protected String titleOf(Object item) {
		return ItemFields.text(item, "userName", "nickName", "user", "name", "title");
	}

	@Override
	protected String subtitleOf(Object item) {
		return ItemFields.text(item, "time", "createTime", "commentTime", "date");
	}

	@Override
	protected String descriptionOf(Object item) {
		return ItemFields.text(item, "content", "comment", "text", "description");
	}

	@Override
	protected boolean showsCover() {
		// Returning false makes coverOf return empty, and bindOpus then collapses the cover view
		// (GONE) instead of leaving a blank space.
		return false;
	}
}
