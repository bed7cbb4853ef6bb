/*
 * Lists the bookmarks within one opus without covers, keeping the opus id for the page and
 * choosing bookmark-specific fields for each line of text.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 一部作品里的书签分页列表：每行章节/集名、书签位置和时间，不带封面。
 */
public class MarkDetailListAdapter extends MySpaceItemAdapter {

	private final String opusId;

	public MarkDetailListAdapter(Context context, String opusId, List marks) {
		// No handler is passed, so cover clicks get no listener.
		super(context, marks, null);
		this.opusId = opusId;
	}

	public String getOpusId() {
		return opusId;
	}

	@Override
	protected String titleOf(Object item) {
		return ItemFields.text(item, "contentName", "chapterName", "markName", "name", "title");
	}

	@Override
	protected String subtitleOf(Object item) {
		String page = ItemFields.text(item, "page", "position", "progress");
		// When no position field is set, the time moves up to the second line, and it then also
		// appears in the description line.
		return page.length() > 0 ? page : ItemFields.text(item, "time", "createTime");
	}

	@Override
	protected String descriptionOf(Object item) {
		return ItemFields.text(item, "time", "createTime", "description");
	}

	@Override
	protected boolean showsCover() {
		return false;
	}
}
