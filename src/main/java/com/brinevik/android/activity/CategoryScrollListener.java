/*
 * Refreshes the category adapter only when the scroll state becomes SCROLL_STATE_IDLE, not on
 * every scroll callback, so the list is redrawn once per stop. onScroll does nothing.
 */
package com.brinevik.android.activity;

import android.widget.AbsListView;

/**
 * 原创分类列表的滚动监听：停止滚动后刷新列表，让停在屏幕上的各项显示已取到的封面。
 */
class CategoryScrollListener implements AbsListView.OnScrollListener {

	private final OriginalCategoryActivity activity;

	CategoryScrollListener(OriginalCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.categoryAdapter != null) {
			activity.categoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
