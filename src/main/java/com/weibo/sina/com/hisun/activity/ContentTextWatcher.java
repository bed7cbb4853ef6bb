package com.weibo.sina.com.hisun.activity;

import android.widget.TextView;

import com.weibo.share.LengthLimitWatcher;

/**
 * Shows how many of the 140 characters are left on the share screen; a negative count is shown in red.
 */
final class ContentTextWatcher extends LengthLimitWatcher {

	private final HisunShareActivity activity;

	ContentTextWatcher(HisunShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected TextView limitView() {
		return activity.limitView;
	}
}
