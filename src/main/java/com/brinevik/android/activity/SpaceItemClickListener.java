/*
 * Opens the My Space screen for a tapped category row: screenOf maps the row's type string to an
 * activity class, and the listener starts it.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.CategoryItem;
import com.brinevik.service.impl.PagingDataLoader;

/**
 * 我的空间的栏目：按栏目类型（PagingDataLoader 的 TYPE_*）打开收藏、书签、评论、订购或最近浏览。
 * 第 0 行是用户信息头部。
 */
class SpaceItemClickListener implements AdapterView.OnItemClickListener {

	private final MySpaceActivity activity;

	SpaceItemClickListener(MySpaceActivity activity) {
		this.activity = activity;
	}

	/** 栏目类型对应的界面；未知类型为 null */
	static Class<?> screenOf(String type) {
		// The type arrives as a string and must be parsed; Integer.parseInt throws
		// NumberFormatException for both null and non-numeric text, so either returns null.
		int value;
		try {
			value = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			return null;
		}
		// A type string equal to TYPE_MARK's decimal value opens MyMarkActivity, while a number
		// matching none of the constants returns null.
		switch (value) {
		case PagingDataLoader.TYPE_COLLECTION:
			return MyCollectionActivity.class;
		case PagingDataLoader.TYPE_MARK:
			return MyMarkActivity.class;
		case PagingDataLoader.TYPE_COMMENT:
			return MyCommentActivity.class;
		case PagingDataLoader.TYPE_ORDER:
			return MyOrderActivity.class;
		case PagingDataLoader.TYPE_RECENT:
			return RecentlyViewedActivity.class;
		default:
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any row whose item is not a CategoryItem is ignored.
		if (!(item instanceof CategoryItem)) {
			return;
		}
		Class<?> screen = screenOf(((CategoryItem) item).getType());
		// Unknown types start nothing.
		if (screen != null) {
			activity.startActivity(new Intent(activity, screen));
		}
	}
}
