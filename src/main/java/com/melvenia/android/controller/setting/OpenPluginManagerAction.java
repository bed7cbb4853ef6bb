/*
 * Opening plugin management from settings: registers action id 1048583 with OpenPageAction,
 * targeting PluginManagerActivity.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开插件管理（业务1048583）
 */
public class OpenPluginManagerAction extends OpenPageAction {

    public static final int ACTION_ID = 1048583;

    public OpenPluginManagerAction(BaseActivity activity) {
        super(activity, ACTION_ID, PluginManagerActivity.class);
    }
}
