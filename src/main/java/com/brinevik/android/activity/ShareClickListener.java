/*
 * Builds a plain-text share message from a default sentence plus the work's title and hands it to
 * the system chooser.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.view.View;

import com.brinevik.android.R;

/**
 * 简介页的分享按钮：用系统的分享选择器发送作品名与简介。
 */
class ShareClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	ShareClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.getString(R.string.send_defale_content);
		// With no work info loaded, only the default sentence is sent; otherwise the name is
		// appended in 《》 marks, giving default text + 《Name》.
		if (activity.cartoonInfo != null) {
			text = text + "《" + activity.cartoonInfo.getOpusName() + "》";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapped in a chooser so the user picks the target app each time; started through
		// activity.context.
		activity.context.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
	}
}
