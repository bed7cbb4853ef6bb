/*
 * Refreshing the plugin list: registers action id 1 through PageAction and adds no behaviour of
 * its own.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 插件管理：刷新插件列表（业务1，由PluginManagerModel执行）
 */
public class PluginListRefreshAction extends PageAction {

    public static final int ACTION_ID = 1;

    public PluginListRefreshAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
