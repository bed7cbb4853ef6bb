/*
 * Text watcher for the status editor. After each change it writes length/240 into counterView and
 * enables the publish button only for non-empty text.
 */
package com.weibo.renren.status;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the "used/240" counter up to date; publishing is possible only with some text.
 */
final class StatusTextWatcher implements TextWatcher {
	private final StatusPubActivity activity;

	StatusTextWatcher(StatusPubActivity activity) {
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
		// Length is not capped here, so text past the limit shows, for example, 250/240.
		activity.counterView.setText(s.length() + "/" + StatusSetRequestParam.MAX_LENGTH);
		// publishButton may still be null, so it is updated only once set.
		if (activity.publishButton != null) {
			activity.publishButton.setEnabled(s.length() > 0);
		}
	}
}
