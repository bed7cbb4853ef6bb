/*
 * Records the chosen radio tab in whichButton and applies it only once data has loaded.
 * OriginalDetailLoadCallback applies the stored choice later.
 */
package com.brinevik.android.activity;

import android.widget.CompoundButton;

import com.brinevik.android.R;

/**
 * 详情页的两个单选按钮（简介、目录）：选中时切换页签；数据未到时只记下，加载完后再切换。
 */
class OriginalDetailCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final AbsOriginalDetailActivity activity;

	OriginalDetailCheckedChangeListener(AbsOriginalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button being unchecked also fires this listener; only the checked one counts.
		if (!isChecked) {
			return;
		}
		int id = buttonView.getId();
		if (id == R.id.radio_button0) {
			activity.whichButton = 0;
		} else if (id == R.id.radio_button1) {
			activity.whichButton = 1;
		}
		if (!activity.isLoaded) {
			return;
		}
		activity.selectTab();
	}
}
