/*
 * Turns a paging-bar click into a page load. handlePageNav decides by view id and sets targetPage,
 * which is read only when it returns true.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 分页内容页面底部分页栏的点击监听：由 handlePageNav 算出目标页，需要时加载该页。
 */
class MoreInfoClickListener implements View.OnClickListener {

	private final AbstractMoreInfoActivity activity;

	MoreInfoClickListener(AbstractMoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.handlePageNav(v.getId())) {
			activity.loadData(String.valueOf(activity.targetPage));
		}
	}
}
