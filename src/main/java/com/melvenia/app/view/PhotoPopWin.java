/*
 * Shows a bottom popup with take-photo, pick-image and cancel choices. The first two close the
 * popup and then dispatch their action id through the ActionDispatcher with a null argument, while
 * cancel only closes it. The window shown is a new PopupWindow kept in popupWindow, not this
 * object, and closePopupwin dismisses that one.
 */
package com.melvenia.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvenia.common.AppConstants;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

public class PhotoPopWin extends PopupWindow {

	private ActionDispatcher callback;
	private Context context;
	private PopupWindow popupWindow;

	public PhotoPopWin(Context context, ActionDispatcher callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 在页面底部弹出拍照、从相册选择、取消；前两项关闭弹出框后交给callback的拍照、选图业务
	 */
	public void openPopupwin() {
		// The layout is inflated on every call, so each open builds fresh views and replaces the
		// popupWindow reference.
		View view = LayoutInflater.from(context).inflate(R.layout.myzone_photo_pop_win, null);
		view.findViewById(R.id.photo_pop_take).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupwin();
				callback.dispatch(AppConstants.takePhotoActionId, (Object) null);
			}
		});
		view.findViewById(R.id.photo_pop_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupwin();
				callback.dispatch(AppConstants.pickImageActionId, (Object) null);
			}
		});
		view.findViewById(R.id.photo_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupwin();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The context is cast to Activity to anchor the popup at the bottom of its decor view, so
		// it must be an Activity.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Does nothing if the popup was never opened or is already hidden.
	 */
	public void closePopupwin() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
