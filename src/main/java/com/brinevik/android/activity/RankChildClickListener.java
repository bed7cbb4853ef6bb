package com.brinevik.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组排行中点击一项：主题排行打开主题详情，原创排行打开原创作品详情。
 */
class RankChildClickListener implements ExpandableListView.OnChildClickListener {

	private final AbsThemeSecondNodeActivity activity;

	RankChildClickListener(AbsThemeSecondNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Object item = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (item == null) {
			return false;
		}
		if (activity instanceof ThemeRankActivity) {
			OpusOpener.openTheme(activity, item);
		} else {
			OpusOpener.openOriginal(activity, item, null);
		}
		return true;
	}
}
