/*
 * Registration screen that hosts RegisterView's tabs. When registration finishes, it reports
 * RESULT_OK to the screen that opened it and closes.
 */
package com.melvenia.android.controller;

import android.app.Activity;

import com.melvenia.android.view.RegisterView;
import com.brinevik.framwork.BaseTabFragmentActivity;

/**
 * 注册：手机号注册和邮箱注册两个标签（RegisterView），注册完成后带RESULT_OK关闭
 */
public class RegisterActivity extends BaseTabFragmentActivity {

	@Override
	protected BaseTabFragmentView initPresenter() {
		return new RegisterView(this, this);
	}

	/**
	 * 注册完成（手机号注册的页面调用）
	 */
	public void onRegisterFinished() {
		// The result is set before finish, so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected String getPageName() {
		return "register";
	}
}
