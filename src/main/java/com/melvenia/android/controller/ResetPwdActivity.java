/*
 * Password reset screen that hosts ResetPwdView's tabs. When the reset finishes, it reports
 * RESULT_OK to the screen that opened it and closes.
 */
package com.melvenia.android.controller;

import android.app.Activity;

import com.melvenia.android.view.ResetPwdView;
import com.brinevik.framwork.BaseTabFragmentActivity;

/**
 * 找回密码：通过手机号和通过邮箱两个标签（ResetPwdView），重设完成后带RESULT_OK关闭
 */
public class ResetPwdActivity extends BaseTabFragmentActivity {

	@Override
	protected BaseTabFragmentView initPresenter() {
		return new ResetPwdView(this, this);
	}

	/**
	 * 重设完成（通过手机号找回的页面调用）
	 */
	public void onResetFinished() {
		// The result is set before finish, so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected String getPageName() {
		return "resetpwd";
	}
}
