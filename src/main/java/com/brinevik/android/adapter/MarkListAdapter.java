/*
 * Shows bookmarks grouped per opus, taking the second line from a count field and the description
 * from the bookmark's chapter or content name.
 */
package com.brinevik.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * 我的书签（第一层，按作品）：每行封面、作品名、书签数和最近的书签位置。
 */
public class MarkListAdapter extends MySpaceItemAdapter {

	public MarkListAdapter(Context context, List marks) {
		super(context, marks, null);
	}

	@Override
	protected String subtitleOf(Object item) {
		String count = ItemFields.text(item, "count", "markCount", "number");
		// A missing count falls back to the inherited second line.
		return count.length() > 0 ? count : super.subtitleOf(item);
	}

	@Override
	protected String descriptionOf(Object item) {
		return ItemFields.text(item, "contentName", "chapterName", "markName", "description");
	}
}
