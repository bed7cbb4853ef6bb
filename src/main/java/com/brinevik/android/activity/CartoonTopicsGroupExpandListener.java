/*
 * Only asks the activity's adapter to redraw when a group expands. Nothing is loaded here, and
 * nothing happens before the adapter exists.
 */
package com.brinevik.android.activity;

import android.widget.ExpandableListView;

/**
 * 漫画专题作品列表展开一组时刷新列表（各组的数据在加载专题时已经取好）。
 */
class CartoonTopicsGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private final CartoonTopicsListActivity activity;

	CartoonTopicsGroupExpandListener(CartoonTopicsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
