/*
 * Supplies the share activity's limit text view to the shared length-limit watcher, as the view
 * its base class works on.
 */
package com.weibo.tencent.activity;

import android.widget.TextView;

import com.weibo.share.LengthLimitWatcher;

/**
 * 显示分享页剩余可输入字数（140字），超出时显示为红色
 */
final class TextLimitWatcher extends LengthLimitWatcher {

	private final TencentShareActivity activity;

	TextLimitWatcher(TencentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected TextView limitView() {
		return activity.limitText;
	}
}
