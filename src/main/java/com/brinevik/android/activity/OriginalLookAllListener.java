/*
 * Removes the line limit on the original intro's description and hides the "look all" link, so it
 * cannot be tapped again.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 原创简介的“查看全部”：展开全文并隐藏该链接。
 */
class OriginalLookAllListener implements View.OnClickListener {

	private final DetailShowOriginalActivity activity;

	OriginalLookAllListener(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.opusText.setMaxLines(Integer.MAX_VALUE);
		activity.opusAllText.setVisibility(View.GONE);
	}
}
