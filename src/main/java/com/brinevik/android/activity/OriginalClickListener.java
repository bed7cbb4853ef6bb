/*
 * Dispatches the original intro page's buttons by view id. Read and one-episode share the
 * play-or-directory logic, and the cover opens the directory tab.
 */
package com.brinevik.android.activity;

import android.view.View;

import com.brinevik.android.R;

/**
 * 原创简介页的按钮：立刻阅读、看一集播放（OriginalActionClickListener），封面转到目录页签，
 * 评论交给宿主详情页（按 R.id.comment 键处理）。
 */
class OriginalClickListener implements View.OnClickListener {

	private final DetailShowOriginalActivity activity;

	OriginalClickListener(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lookImmed || id == R.id.viewOneSet) {
			new OriginalActionClickListener(activity).onClick(v);
		} else if (id == R.id.detailImage) {
			MainClickListener.switchTab(activity, 1);
		} else if (id == R.id.comment && activity.getParent() != null) {
			// The parent receives the comment view's id in place of a key code, with a null event.
			// Without a parent, the click does nothing.
			activity.getParent().onKeyDown(R.id.comment, null);
		}
	}
}
