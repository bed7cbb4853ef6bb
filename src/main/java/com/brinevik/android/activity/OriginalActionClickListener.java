/*
 * Plays the chapter named by directoryItem when both it and cartoonInfo are loaded, passing an
 * empty string and 0 as the other arguments. Otherwise it falls back to the directory tab.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 原创简介页的播放动作：有目录条目时播放该集，否则转到目录页签。
 */
class OriginalActionClickListener implements View.OnClickListener {

	private final DetailShowOriginalActivity activity;

	OriginalActionClickListener(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.directoryItem != null && activity.cartoonInfo != null) {
			activity.loadOpusChapters(activity.cartoonInfo.getOpusName(), "", activity.directoryItem.getContentId(), 0);
		} else {
			MainClickListener.switchTab(activity, 1);
		}
	}
}
