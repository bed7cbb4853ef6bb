/*
 * Lists one channel's comments without covers, taking the second line from a time field and the
 * description from the comment text.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 某频道下我发表的评论的分页列表：每行作品名、评论时间和评论内容，不带封面。
 */
public class MyCommentDetailAdapter extends MySpaceItemAdapter {

	/**
	 * Channel id of the listed comments, kept only for the page to read back.
	 */
	private final int channelId;

	public MyCommentDetailAdapter(Context context, int channelId, List comments) {
		super(context, comments, null);
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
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
		return false;
	}
}
