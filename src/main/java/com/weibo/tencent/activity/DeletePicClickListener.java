/*
 * Acts as both the delete-picture click and the positive button of its dialog: the click opens the
 * dialog, and confirming clears the activity's picture path and hides the picture layout.
 */
package com.weibo.tencent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brinevik.android.R;

/**
 * 删除图片：确认后只分享文字
 */
final class DeletePicClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final TencentShareActivity activity;

	DeletePicClickListener(TencentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The negative button has no listener, so it only dismisses the dialog and keeps the
		// picture.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.attention)
				.setMessage(R.string.del_pic)
				.setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.picPath = "";
		activity.picLayout.setVisibility(View.GONE);
	}
}
