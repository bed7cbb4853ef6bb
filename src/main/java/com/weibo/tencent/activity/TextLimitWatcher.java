package com.weibo.tencent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 显示剩余可输入字数（140字），超出时显示为红色
 */
final class TextLimitWatcher implements TextWatcher {
	static final int MAX_LENGTH = 140;

	private final TencentShareActivity activity;

	TextLimitWatcher(TencentShareActivity activity) {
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
		if (activity.limitText == null) {
			return;
		}
		int left = MAX_LENGTH - s.length();
		activity.limitText.setText(String.valueOf(left));
		activity.limitText.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}
}
