/*
 * Loads a group's first page only the first time that group is expanded, skipping any group that
 * already has an entry in paramMap. Dialog 1 is shown on the UI thread before the worker thread
 * starts.
 */
package com.brinevik.android.activity;

import android.widget.ExpandableListView;

/**
 * 原创分类展开一组时：这一组的数据还没取过，显示“数据加载中”并在后台线程取第一页。
 */
class CategoryGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private final OriginalCategoryActivity activity;

	CategoryGroupExpandListener(OriginalCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(final int groupPosition) {
		if (activity.paramMap.get(groupPosition) != null) {
			return;
		}
		activity.showDialog(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.loadPage(groupPosition);
			}
		}).start();
	}
}
