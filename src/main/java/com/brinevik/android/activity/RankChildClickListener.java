/*
 * Opens a tapped ranking item, choosing the detail screen by the type of the hosting activity.
 */
package com.brinevik.android.activity;

/**
 * 分组排行中点击一项：主题排行打开主题详情，原创排行打开原创作品详情。
 */
class RankChildClickListener extends ChildItemClickListener {

	private final AbsThemeSecondNodeActivity activity;

	RankChildClickListener(AbsThemeSecondNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void open(Object item) {
		// Any host other than ThemeRankActivity is treated as an original-works ranking, and the
		// third argument is passed as null.
		if (activity instanceof ThemeRankActivity) {
			OpusOpener.openTheme(activity, item);
		} else {
			OpusOpener.openOriginal(activity, item, null);
		}
	}
}
