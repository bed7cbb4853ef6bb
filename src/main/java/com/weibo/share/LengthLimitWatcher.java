package com.weibo.share;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 分享页的字数提示：显示还可输入多少字（140字），超出时显示为红色。
 * 提示的 TextView 由子类给出（页面建好视图之前可为 null，此时不显示）。
 */
public abstract class LengthLimitWatcher implements TextWatcher {
	public static final int MAX_LENGTH = 140;

	/** The view that shows the count left, or null while there is none. */
	protected abstract TextView limitView();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		TextView limitView = limitView();
		if (limitView == null) {
			return;
		}
		int left = MAX_LENGTH - s.length();
		limitView.setText(String.valueOf(left));
		limitView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}
}
