/*
 * Expands the detail activity's description text to unlimited lines and hides the "look all" link
 * once that link is clicked.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 简介的“查看全部”：展开全文并隐藏该链接。
 */
class LookAllClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	LookAllClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.opusText.setMaxLines(Integer.MAX_VALUE);
		activity.opusAllText.setVisibility(View.GONE);
	}
}
