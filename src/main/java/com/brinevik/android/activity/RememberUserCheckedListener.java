/*
 * Copies the remember-account checkbox state into LoginActivity's flag.
 */
package com.brinevik.android.activity;

import android.widget.CompoundButton;

/**
 * “记住账号”：记下选择；取消时清掉已保存的手机号与密码。
 */
public class RememberUserCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final LoginActivity activity;

	public RememberUserCheckedListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mIsCheak = isChecked;
		// Unchecking clears the stored credentials at once; checking stores nothing here.
		if (!isChecked) {
			activity.clearUserInfo();
		}
	}
}
