/*
 * Shows one shared loading dialog, kept in a static field and reused across calls. Each show
 * method resolves a context, creates the dialog if none exists, and sets whether it can be
 * cancelled. It then inflates a fresh loading layout as the content and shows the dialog. Some
 * methods use the context passed in, others ignore it and take the application's current activity
 * context, and nothing happens when the chosen context is null. The reference goes back to null
 * when the dialog is dismissed, cancelled or fails to show, so the next call builds a new dialog.
 */
package com.melvenia.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.app.CmdmApplication;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;

public class ProgressDialogHelp {
	/**
	 * Null means the next show call creates a dialog. Otherwise that call reuses this one, even
	 * when it was built from another context.
	 */
	private static Dialog dialog = null;

	/**
	 * The context is used only when no dialog exists yet. Later calls inflate their layouts with
	 * their own context but keep the existing window.
	 */
	private static void ensureDialog(Context ctx) {
		if (dialog == null) {
			dialog = new Dialog(ctx, R.style.ContentOverlay);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The listener runs after the dismiss, so a show in between keeps the reference.
					if (ProgressDialogHelp.dialog == dialog && !ProgressDialogHelp.dialog.isShowing()) {
						ProgressDialogHelp.dialog = null;
					}
				}
			});
		}
	}

	public static void showProgressDialog(Context context, DialogInterface.OnCancelListener listener) {
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(true);
			View loadingView = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			dialog.setContentView(loadingView);
			// The listener stays on the reused dialog. Other show methods never reset it, so it
			// can still fire after a later show that set none.
			dialog.setOnCancelListener(listener);
			try {
				dialog.show();
			} catch (Exception e) {
				// If show throws, the dialog is dismissed and dropped so the next call starts from
				// a new instance. The exception is only printed.
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialog2(Context context, Message cancelMessage) {
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(true);
			View loadingView = LinearLayout.inflate(context,
					R.layout.dialog_loading, null);
			dialog.setContentView(loadingView);
			// Unlike the first method, this attaches a Message that is sent on cancel instead of a
			// listener.
			dialog.setCancelMessage(cancelMessage);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	// 自定义的话
	public static void showProgressDialogWithCustomString(Context context, String cusString) {
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(false);
			View loadingView = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			// The view with id wait_img in dialog_loading must be a TextView. It shows the
			// caller's text in place of the layout's own.
			TextView textView = (TextView) loadingView.findViewById(R.id.wait_img);
			textView.setText(cusString);
			dialog.setContentView(loadingView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	// 自定义的话
	public static void showProgressDialogWithCustomStringAndIsCancel(Context context, String cusString, boolean isCancel) {
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(isCancel);
			View loadingView = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			TextView textView = (TextView) loadingView.findViewById(R.id.wait_img);
			textView.setText(cusString);
			dialog.setContentView(loadingView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialogWithContext(Context sourceContext) {
		if (sourceContext != null) {
			ensureDialog(sourceContext);

			dialog.setCancelable(false);

			View loadingView = LinearLayout.inflate(sourceContext, R.layout.dialog_loading, null);
			dialog.setContentView(loadingView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * sourceContext is not used. The dialog is always built from the application's current
	 * activity context.
	 */
	public static void showProgressDialog(Context sourceContext) {
		Context context = CmdmApplication.getInstance().getCurrentActivityContext();
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(false);
			View loadingView = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			dialog.setContentView(loadingView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialog(Context sourceContext, boolean cancelable) {
		// The given context is first resolved to an activity. If that does not give an Activity,
		// the current activity context is used instead.
		Context context = ActivityUtil.getActivityContext(sourceContext);
		if (!(context instanceof Activity)) {
			context = CmdmApplication.getInstance().getCurrentActivityContext();
		}
		if (context != null) {
			ensureDialog(context);
			dialog.setCancelable(cancelable);
			View loadingView = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			dialog.setContentView(loadingView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	public static void showDelProgressDialog(Context context) {
		Context sourceContext = CmdmApplication.getInstance().getCurrentActivityContext();
		if (sourceContext != null) {
			ensureDialog(sourceContext);
			dialog.setCancelable(false);
			// Uses the dialog_deling layout instead of dialog_loading, and cannot be cancelled.
			View contentView = RelativeLayout.inflate(sourceContext, R.layout.dialog_deling, null);
			dialog.setContentView(contentView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	public static void showDelProgressDialogWithNoWord(Context context) {
		Context sourceContext = CmdmApplication.getInstance().getCurrentActivityContext();
		if (sourceContext != null) {
			ensureDialog(sourceContext);
			dialog.setCancelable(false);
			View contentView = RelativeLayout.inflate(sourceContext, R.layout.dialog_deling, null);
			TextView noWord = (TextView) contentView.findViewById(R.id.wait_img);
			// GONE hides the text and frees its space, so only the rest of the layout shows.
			noWord.setVisibility(View.GONE);
			dialog.setContentView(contentView);
			try {
				dialog.show();
			} catch (Exception e) {
				dialog.dismiss();
				dialog = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * The reference is cleared here for a showing dialog, and by the dismiss listener whenever the
	 * dialog is dismissed or cancelled. An exception from dismiss is swallowed and leaves the reference set.
	 */
	public static void dismissProgressDialog() {
		try {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
