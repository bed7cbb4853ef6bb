/*
 * Routes clicks on the intro page's main buttons to a tab switch in the hosting detail activity.
 * Other listeners in this package share the static switchTab to reach the parent tab host.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.View;

import com.brinevik.android.R;

/**
 * 简介页的主要按钮：立刻阅读、封面、看一集转到目录页签，评论转到评论页签（由宿主详情页切换）。
 */
class MainClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	MainClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	/** 让宿主详情页切到第 index 个页签（0 简介、1 目录、2 评论） */
	static void switchTab(Activity child, int index) {
		// The intro page runs as a child activity. When its parent is neither detail type, the
		// switch does nothing.
		Activity parent = child.getParent();
		if (parent instanceof AbsDetailActivity) {
			((AbsDetailActivity) parent).whichButton = index;
			((AbsDetailActivity) parent).showSelectedTab();
		} else if (parent instanceof AbsOriginalDetailActivity) {
			((AbsOriginalDetailActivity) parent).whichButton = index;
			((AbsOriginalDetailActivity) parent).selectTab();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.comment) {
			switchTab(activity, 2);
		} else if (id == R.id.lookImmed || id == R.id.detailImage || id == R.id.viewOneSet) {
			switchTab(activity, 1);
		}
	}
}
