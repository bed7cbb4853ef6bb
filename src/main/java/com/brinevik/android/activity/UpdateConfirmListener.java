/*
 * Confirm button of the update prompt: it dismisses the prompt and asks the system to uninstall
 * the old client package.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 客户端更新提示的“确定”：卸载旧版客户端（com.MoScreen.AndroidG3）。
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	/** 旧版客户端的包名 */
	static final String OLD_CLIENT_PACKAGE = "com.MoScreen.AndroidG3";

	private final MainActivity activity;

	UpdateConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// ACTION_DELETE with a package: URI opens the platform's uninstall confirmation; nothing
		// is removed unless the user agrees there.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + OLD_CLIENT_PACKAGE));
		activity.startActivity(intent);
	}
}
