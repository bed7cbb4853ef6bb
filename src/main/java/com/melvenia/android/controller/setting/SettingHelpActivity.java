/*
 * Help list screen. Its SettingHelpView receives the "isHelp" boolean extra, or false when the
 * launching Intent omits that extra.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.view.SettingHelpView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 帮助列表
 *
 */
public class SettingHelpActivity extends BaseActivity {

	@Override
	protected BasePresenter createPresenter() {
		boolean open = getIntent().getBooleanExtra("isHelp", false);
		return new SettingHelpView(this,this,open);
	}

	@Override
	protected String getPageName() {
		return "help";
	}
}
