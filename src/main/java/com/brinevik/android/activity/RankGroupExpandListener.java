/*
 * Collapses the other open ranking groups when one expands, and starts a fetch of the expanded
 * group's children the first time it opens.
 */
package com.brinevik.android.activity;

import android.widget.ExpandableListView;

/**
 * 分组排行展开一组时：收起其它组；这一组的子项还没取过时，在后台线程取第一页。
 */
class RankGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private final AbsThemeSecondNodeActivity activity;

	RankGroupExpandListener(AbsThemeSecondNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(final int groupPosition) {
		if (activity.items != null) {
			// Every group index except the opened one is checked; expanding group 2 collapses
			// groups 0, 1 and 3 if they were open.
			for (int i = 0; i < activity.items.size(); i++) {
				if (i != groupPosition && activity.expandableList.isGroupExpanded(i)) {
					activity.expandableList.collapseGroup(i);
				}
			}
		}
		// A missing paramMap entry marks the group as not yet fetched; the fetch runs on a new
		// thread so this callback returns at once.
		if (activity.paramMap.get(groupPosition) == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.loadNodePage(groupPosition);
				}
			}).start();
		}
	}
}
