/*
 * Base of the delayed error steps. execute shows an alert with the stored message resource and an
 * OK button. When the dialog is dismissed, by OK or by any other route, the activity finishes with
 * the stored result code, so subclasses only choose the message and the code.
 */
package com.peldato.dsr.mobiletoolkit;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * エラーメッセージを表示し、閉じたら指定の結果コードで終了する保留処理
 */
abstract class ErrorDialogEvent extends PendingCallback implements DialogInterface.OnDismissListener {

	private final int messageId;
	private final int resultCode;

	ErrorDialogEvent(RecognizerIntent activity, int messageId, int resultCode) {
		super(activity);
		this.messageId = messageId;
		this.resultCode = resultCode;
	}

	@Override
	final void execute() {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null)
				.create();
		// Finishing is tied to dismissal rather than to the OK click, so closing the dialog any
		// other way also finishes.
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		RecognizerIntent.finishWithResultCode(activity, resultCode);
	}
}
