/*
 * Opening the about page from settings: registers action id 1048586 with OpenPageAction, targeting
 * SettingAboutActivity.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开关于（业务1048586）
 */
public class OpenAboutAction extends OpenPageAction {

    public static final int ACTION_ID = 1048586;

    public OpenAboutAction(BaseActivity activity) {
        super(activity, ACTION_ID, SettingAboutActivity.class);
    }
}
