/*
 * Shows the about page with an AboutView; no model or actions are set up here.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.view.AboutView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;

/**
 * 关于页面
 */
public class SettingAboutActivity extends BaseActivity {

    protected final BaseView createView() {
        return new AboutView(this, this);
    }
	
}
