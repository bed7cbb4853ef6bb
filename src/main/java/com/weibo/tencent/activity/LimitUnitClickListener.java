/*
 * Clicking the remaining-count view asks whether to clear the text. The same object is the
 * dialog's confirm listener, which empties the activity's content editor.
 */
package com.weibo.tencent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brinevik.android.R;

/**
 * 点击剩余字数：确认后清空文字内容
 */
final class LimitUnitClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final TencentShareActivity activity;

	LimitUnitClickListener(TencentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancel passes a null listener, so it only dismisses the dialog and leaves the text as it
		// is.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.attention)
				.setMessage("是否清空文字内容")
				.setPositiveButton(R.string.txt_btn_confirm, this)
				.setNegativeButton(R.string.txt_btn_cancel, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.contentEdit.setText("");
	}
}
