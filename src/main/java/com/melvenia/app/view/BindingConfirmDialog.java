/*
 * Builds a confirm dialog whose OK button dismisses it and opens ModifyBindingActivity. Cancel
 * only dismisses it. The message is the string resource passed in. The latest dialog and context
 * are held in static fields, and both button listeners read those fields when clicked.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.brinevik.android.R;

/**
 * 确认后跳转到修改绑定页面的弹窗
 */
public class BindingConfirmDialog  {
	public static ConfirmDialog InstanceDialog = null;
	/**
	 * Must be set before getResString is called, so it is assigned first in getInstanceDialog.
	 */
	private static Context context;
	public static ConfirmDialog getInstanceDialog(Context context,int resId){
		BindingConfirmDialog.context = context;
		View.OnClickListener OKBtnListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InstanceDialog.dismiss();
				Intent intent = new Intent(BindingConfirmDialog.context, ModifyBindingActivity.class);
				BindingConfirmDialog.context.startActivity(intent);
			}
		};

		View.OnClickListener cancelBtnListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InstanceDialog.dismiss();
			}
		};
		// The listeners use InstanceDialog, so a later call replaces the dialog and context that
		// earlier listeners act on.
		InstanceDialog = new ConfirmDialog(context,getResString(R.string.dialog_title_confirm),context.getString(resId),getResString(R.string.dialog_btn_OK),OKBtnListener,
		getResString(R.string.dialog_btn_cancel),cancelBtnListener);
		return InstanceDialog;
	}

	private static String getResString(int resId) {
		return context.getString(resId);
	}
}
