/*
 * Template for taps on expandable-list children. onChildClick pulls the child from the list's
 * adapter by group and child position, and subclasses only implement open.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组列表点击一项：取出该项的数据交给 open 打开；该项没有数据时不处理。
 */
abstract class ChildItemClickListener implements ExpandableListView.OnChildClickListener {

	/** Opens what the clicked item stands for. */
	protected abstract void open(Object item);

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Object item = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (item == null) {
			// Returning false leaves the click unhandled; true marks it as consumed.
			return false;
		}
		open(item);
		return true;
	}
}
