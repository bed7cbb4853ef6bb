package com.weibo.sina.com.hisun.activity;

import android.view.View;

/**
 * Confirm button of the "clear the text" dialog: empties the editor.
 */
final class ClearTextListener implements View.OnClickListener {
	private final HisunShareActivity activity;

	ClearTextListener(HisunShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEditText.setText("");
	}
}
