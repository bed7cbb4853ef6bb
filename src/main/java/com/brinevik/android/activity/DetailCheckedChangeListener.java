/*
 * Maps the checked radio button to a tab index (0, 1 or 2) in activity.whichButton. It then shows
 * that tab at once, or sets pending when the tab data is not ready yet.
 * DetailLoadCallback.onDataLoaded later shows the remembered tab and clears pending.
 */
package com.brinevik.android.activity;

import android.widget.CompoundButton;

import com.brinevik.android.R;

/**
 * 详情页的三个单选按钮（简介、目录、评论）：选中时切换页签；数据未到时先记下，加载完后再切换。
 */
class DetailCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final AbsDetailActivity activity;

	DetailCheckedChangeListener(AbsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A switch calls this both for the button being unchecked and for the one being checked;
		// only the checked one counts.
		if (!isChecked) {
			return;
		}
		int id = buttonView.getId();
		if (id == R.id.radio_button0) {
			activity.whichButton = 0;
		} else if (id == R.id.radio_button1) {
			activity.whichButton = 1;
		} else if (id == R.id.radio_button2) {
			activity.whichButton = 2;
		}
		// A null introIntent or a load still running means the tabs can't be shown yet.
		if (activity.introIntent == null || activity.loading) {
			activity.pending = true;
			return;
		}
		activity.showSelectedTab();
	}
}
