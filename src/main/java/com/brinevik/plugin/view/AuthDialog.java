/*
 * Builds a confirmation dialog for moving to another chapter. OK dismisses the dialog and passes
 * the captured state and OpusInfo to OnAuthListener.onAuthorized. The negative button, back and
 * outside taps all go through the cancel listener, which leads to onCancel. The listener is read
 * at click time, so it can be set any time before the user answers.
 */
package com.brinevik.plugin.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brinevik.plugin.model.OpusInfo;
import com.melvenia.business.plugin.AuthManager.AuthState;

/**
 * 换章前的确认框（如离线切到在线）：确定时把这一章交给 OnAuthListener.onAuthorized，取消或关闭时 onCancel
 */
public class AuthDialog {

	private final AlertDialog.Builder builder;
	private OnAuthListener authListener;

	public AuthDialog(Context context, final OpusInfo info, final AuthState state, String message,
			String cancelText) {
		builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing rather than cancelling keeps the OK path from also triggering
				// onCancel.
				dialog.dismiss();
				if (authListener != null) {
					authListener.onAuthorized(state, info);
				}
			}
		});
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel() instead of dismiss() routes the negative button through the
				// OnCancelListener below, so both ways out report the same onCancel.
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (authListener != null) {
					authListener.onCancel();
				}
			}
		});
	}

	public void setOnAuthListener(OnAuthListener listener) {
		this.authListener = listener;
	}

	public void show() {
		// Each call creates and shows a new dialog from the same builder.
		builder.show();
	}

	public interface OnAuthListener {

		void onCancel();

		void onAuthorized(AuthState state, OpusInfo info);
	}
}
