package com.weibo.sina.com.hisun.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters are left; a negative count is shown in red.
 */
final class ContentTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 140;

	private final HisunShareActivity activity;

	ContentTextWatcher(HisunShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.limitView == null) {
			return;
		}
		int left = MAX_LENGTH - s.length();
		activity.limitView.setText(String.valueOf(left));
		activity.limitView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}
}
