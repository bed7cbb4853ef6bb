package com.weibo.sina.com.hisun.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm button of the "delete the picture" dialog: the share goes on as text only.
 */
final class DeletePicListener implements DialogInterface.OnClickListener {
	private final HisunShareActivity activity;

	DeletePicListener(HisunShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.picUri = "";
		activity.picContainer.setVisibility(View.GONE);
	}
}
