/*
 * Wraps an Android Dialog that shows a loading layout with one prompt line. The constructor builds
 * the dialog at once, so setPrompt, show and dismiss work straight after it, and the back key goes
 * to the caller's cancel listener instead of closing the dialog.
 */
package com.melnevo.miguqingonglib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog {
	private Dialog dialog;

	private TextView promptView;
	private Context context;
	private View.OnClickListener cancelListener;

	public LoadingDialog(Context context, View.OnClickListener cancelListener) {
		this.context = context;
		this.cancelListener = cancelListener;
		createDialog();
	}

	private void createDialog() {
		dialog = new Dialog(context, R.style.qg_ContentOverlay);
		View view = LinearLayout.inflate(context, R.layout.qg_dialog_loading,
				null);
		// This registers on the dialog field, so it has to run after the dialog is created above.
		bindKeyListener();
		promptView = (TextView) view.findViewById(R.id.qg_tvPrompt);
		dialog.setContentView(view);
	}

	private void bindKeyListener() {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first back event of a press fires the listener, with a null view, and
				// returning true consumes it, so the dialog closes only if the listener dismisses
				// it.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (cancelListener != null) {
						cancelListener.onClick(null);
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setPrompt(int resId) {
		promptView.setText(resId);
	}

	public void show() {
		// Calling show again while the dialog is already visible does nothing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
