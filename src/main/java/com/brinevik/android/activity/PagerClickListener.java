/*
 * Turns a paging-bar click into a load of targetPage, which handlePageNav sets from the view id.
 * Nothing loads when handlePageNav returns false.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 分页浏览页面底部分页栏（首页、上一页、下一页、尾页、跳转）的点击监听：
 * 由 handlePageNav 算出目标页，需要时加载该页。
 */
class PagerClickListener implements View.OnClickListener {

	private final AbsPagerActivity activity;

	PagerClickListener(AbsPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.handlePageNav(v.getId())) {
			activity.loadData(String.valueOf(activity.targetPage));
		}
	}
}
