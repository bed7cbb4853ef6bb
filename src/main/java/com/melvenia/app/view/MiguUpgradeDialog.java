/*
 * Shows a confirm dialog offering an account upgrade. Its message is the caller's text, or a
 * default string when that text is empty. Confirming starts the upgrade activity for a result with
 * the given extras and request code, and cancelling only dismisses the dialog.
 */
package com.melvenia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.android.controller.MiGuUpgradeActivity;
import com.brinevik.android.R;

public class MiguUpgradeDialog {

	private Context context;
	private ConfirmDialog confirmDialog;
	private String upgradeMsg = "";
	private Bundle extras = null;
	/**
	 * Result code used when setRequestCode is never called. The caller's onActivityResult has to
	 * check for the same value.
	 */
	private int requestCode = 100;

	public MiguUpgradeDialog(Context context, Bundle extras) {
		this.context = context;
		this.extras = extras;
	}

	public MiguUpgradeDialog setUpgradeMsg(String upgradeMsg) {
		this.upgradeMsg = upgradeMsg;
		return this;
	}

	public MiguUpgradeDialog setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public void showDialog() {
		String defaultMeg = context.getResources().getString(
				R.string.msg_of_migu_upgrade_dialog);
		String message = defaultMeg;
		// TextUtils.isEmpty covers both null and "", so setUpgradeMsg(null) falls back to the
		// default string.
		if (!TextUtils.isEmpty(upgradeMsg))
			message = upgradeMsg;
		confirmDialog = new ConfirmDialog(context, context.getResources()
				.getString(R.string.account_upgrade), message, context
				.getResources().getString(R.string.dialog_client_update_now),
				upgradeListener, context.getResources().getString(
						R.string.cancel), cancelListener);
		confirmDialog.show();
	}

	View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			confirmDialog.dismiss();
		}
	};

	View.OnClickListener upgradeListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			if (extras != null)
				intent.putExtras(extras);
			// The cast that follows requires the dialog's context to be an Activity; any other
			// context throws ClassCastException on confirm.
			intent.setClass(context, MiGuUpgradeActivity.class);
			((Activity) context).startActivityForResult(intent, requestCode);
		}

	};
}
