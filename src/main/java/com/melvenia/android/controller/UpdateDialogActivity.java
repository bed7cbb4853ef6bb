/*
 * Shows an app update prompt as a window sized relative to the screen. createView reads the
 * ApkUpdateInfo extra and builds the view. loadData then pushes that info to the message view and
 * decides from updateType whether the back key may close the screen. Confirm and cancel are
 * handled by the two registered handlers, and dismiss() from DialogCallback finishes the activity.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.melvenia.android.model.bean.login.ApkUpdateInfo;
import com.melvenia.android.view.UpdateDialogView;
import com.melvenia.ui.dialog.CommonDialog;
import com.melvenia.ui.dialog.DialogCallback;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

public class UpdateDialogActivity extends BaseActivity implements DialogCallback {

	String downloadUrl = "";
	boolean forceUpdate = false;
	private ApkUpdateInfo updateInfo;
	private Display display;

	CommonDialog dialog;

	@Override
	protected final TabPageContainer createView() {
		this.adjustWindowSize();
		// If the extra is missing, updateInfo stays null, and loadData then shows nothing and
		// leaves forceUpdate false.
		this.updateInfo = (ApkUpdateInfo) getIntent().getSerializableExtra(
				"apkUpdateInfo");
		return new UpdateDialogView(this,this,updateInfo,this);
	}
	
	@Override
	protected final void loadData(Bundle savedInstanceState) {
		super.loadData(savedInstanceState);
		this.adjustWindowSize();
		// An updateType other than 1 or 2 leaves forceUpdate at its previous value, false by
		// default.
		if (updateInfo != null) {

			downloadUrl = updateInfo.dowmloadUrl;
			ActionResult response = new ActionResult<>(0, updateInfo);
	    	
	    	baseView.response(R.id.txt_message,response);
			// 2:强制更新
			if (updateInfo.updateType == 1)
				forceUpdate = false;
			else if (updateInfo.updateType == 2)
				forceUpdate = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// dialog is only dismissed when it has been assigned; otherwise destruction goes straight
		// to the base class.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected final TabMenuCallback createModel() {
		return (TabMenuCallback) super.createModel();
	}

	@Override
	protected final void registerHandlers() {
		super.registerHandlers();
		registerRequest(new UpdateConfirmHandler(this));
		registerRequest(new UpdateCancelHandler(this));
	}

	@Override
	public final void dismiss() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When forceUpdate is true, the key is still consumed but the activity stays open, so the
		// user cannot back out of a forced update.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			if (!forceUpdate)
				this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自适应窗口大小 对话框宽度、高度占屏幕的比例
	 */
	private void adjustWindowSize() {
		display = getWindowManager().getDefaultDisplay();
		// Example: a 720x800 screen gives height 800*0.4=320 and width 720*0.8=576. At a height of
		// 960 or more, lp.height is left unchanged.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 设置高度
		// 根据屏幕的分辨率，设置dialog的高度
		
		if (display.getHeight() <= 320)
			lp.height = (int) (display.getHeight() * 0.5);// 高度设置为屏幕的0.5
		else if (display.getHeight() < 960)
			lp.height = (int) (display.getHeight() * 0.4);// 高度设置为屏幕的0.4
		
		// 设置宽度
		if (display.getWidth() > 480)
			lp.width = (int) (display.getWidth() * 0.8);// 宽度设置为屏幕的0.8
		else
			lp.width = (int) (display.getWidth() * 0.9);// 宽度设置为屏幕的0.9

		// 将更改后的参数设置到对话框
		getWindow().setAttributes(lp);
	}

}
