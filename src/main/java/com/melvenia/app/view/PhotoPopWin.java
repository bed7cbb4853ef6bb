package com.melvenia.app.view;

import android.content.Context;
import android.widget.PopupWindow;

import com.brinevik.framwork.ActionDispatcher;

public class PhotoPopWin extends PopupWindow {

	private ActionDispatcher callback;
	private Context context;
	private PopupWindow popupWindow;

	public PhotoPopWin(Context context, ActionDispatcher callback) {
		this.context = context;
		this.callback = callback;
	}

	public void openPopupwin() {
	}

	/**
	 * Dismisses the inner window only when it exists and is currently showing.
	 */
	public void closePopupwin() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
