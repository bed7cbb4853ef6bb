/*
 * Action 1048590 opens SettingHelpActivity through OpenPageAction, despite the class name; it adds
 * nothing beyond the id and target.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开帮助（业务1048590）
 */
public class SuggestionAction extends OpenPageAction {

    public static final int ACTION_ID = 1048590;

    public SuggestionAction(BaseActivity activity) {
        super(activity, ACTION_ID, SettingHelpActivity.class);
    }
}
