package com.brinevik.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 漫画专题作品列表点击一部作品：打开该作品的详情。
 */
class CartoonTopicsChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CartoonTopicsListActivity activity;

	CartoonTopicsChildClickListener(CartoonTopicsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Object item = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (item == null) {
			return false;
		}
		OpusOpener.openCartoon(activity, item);
		return true;
	}
}
