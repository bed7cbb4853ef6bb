/*
 * Lists favourites per channel in the my-space row and puts a count in the subtitle line.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * 我的收藏（按频道分组的第一层）：每行封面、作品名、作者和简介。
 */
public class CollectionAdapter extends MySpaceItemAdapter {

	public CollectionAdapter(Context context, List collections, Handler handler) {
		super(context, collections, handler);
	}

	@Override
	protected String subtitleOf(Object item) {
		// The count is looked up under count, number and total; when that lookup is empty, the
		// inherited subtitle is used.
		String count = ItemFields.text(item, "count", "number", "total");
		return count.length() > 0 ? count : super.subtitleOf(item);
	}
}
