/*
 * Handles the theme download button and puts a confirmation dialog in front of paid downloads.
 */
package com.brinevik.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brinevik.android.R;

/**
 * 主题详情的下载按钮：免费主题直接下载，收费主题先确认订购提示（orderMessage）再下载。
 */
class ThemeOrderClickListener implements View.OnClickListener {

	private final ThemeDatilActivity activity;

	ThemeOrderClickListener(ThemeDatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A price of zero or less counts as free, so the download starts with no prompt.
		if (activity.price <= 0) {
			activity.downloadCurrent();
			return;
		}
		// The dialog shows orderMessage; only OK downloads, and Cancel, given a null listener,
		// just closes it.
		new AlertDialog.Builder(activity).setMessage(activity.orderMessage)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.downloadCurrent();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
