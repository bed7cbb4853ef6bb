/*
 * Passes a pager bar click to the activity and starts a page load when it reports the page
 * changed.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 专题分页栏（首页、上一页、下一页、末页、跳转）的点击：页码可换时加载目标页。
 */
class ThemeTabClickListener implements View.OnClickListener {

	private final ThemeCategoryShowActivity activity;

	ThemeTabClickListener(ThemeCategoryShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.handlePageClick(view.getId())) {
			// A new task each time, because an AsyncTask can be executed only once.
			new ThemeDetailLoadTask(activity).execute();
		}
	}
}
