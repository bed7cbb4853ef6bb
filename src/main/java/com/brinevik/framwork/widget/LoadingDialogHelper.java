/*
 * Holds one process-wide progress dialog, shown on whatever activity the application reports as
 * current. show records the text. If the helper is disabled or cancelled, or no activity is
 * available, show only marks the request pending, and refresh replays a pending request later. The
 * dialog is rebuilt when the current activity changes. A user cancel sets cancelled, so later
 * shows stay pending until setCancelled(false) or reset.
 */
package com.brinevik.framwork.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melvenia.app.CmdmApplication;

/**
 * 全局的加载中对话框：显示在当前页面上；禁用时记下待显示请求，页面恢复后可再显示
 */
public class LoadingDialogHelper {

	private static LoadingDialogHelper instance;

	/** 对话框正在显示 */
	public boolean showing;
	/** 禁用期间有显示请求 */
	public boolean pendingShow;
	/** 页面暂停时对话框正在显示 */
	public boolean pausedWhileShowing;
	/** 最近一次显示的文字 */
	public String message;

	private boolean enabled = true;
	private boolean cancelled;
	private ProgressDialog dialog;

	public static synchronized LoadingDialogHelper getInstance() {
		if (instance == null) {
			instance = new LoadingDialogHelper();
		}
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** 用户取消过加载，取消后不再显示，直到重新设置为false */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public void show() {
		show(message);
	}

	public void show(String text) {
		this.message = text;
		if (!enabled || cancelled) {
			pendingShow = true;
			return;
		}
		Context context = CmdmApplication.getInstance() == null ? null
				: CmdmApplication.getInstance().getCurrentActivityContext();
		if (context == null) {
			pendingShow = true;
			return;
		}
		try {
			// A dialog is tied to the context it was built with, so one from an earlier activity
			// is dismissed and replaced.
			if (dialog == null || dialog.getContext() != context) {
				dismissDialog();
				dialog = new ProgressDialog(context);
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// After a cancel, later show calls only set pendingShow until cancelled is
						// cleared.
						cancelled = true;
						showing = false;
					}
				});
			}
			dialog.setMessage(text == null ? "" : text);
			dialog.show();
			showing = true;
			pendingShow = false;
		} catch (Exception e) {
			// The page may already be finishing.
			dialog = null;
			showing = false;
		}
	}

	/** 重新显示被搁置的对话框 */
	public void refresh() {
		// Replays only when a request was deferred and nothing is on screen, using the last text
		// passed to show.
		if (pendingShow && !showing) {
			show(message);
		}
	}

	public void dismiss() {
		dismissDialog();
		showing = false;
		pendingShow = false;
	}

	/** 清除搁置与暂停的状态 */
	public void reset() {
		pendingShow = false;
		pausedWhileShowing = false;
		cancelled = false;
	}

	/** 释放对话框及状态 */
	public void release() {
		dismiss();
		reset();
		message = null;
	}

	private void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception ignored) {
			}
			dialog = null;
		}
	}
}
