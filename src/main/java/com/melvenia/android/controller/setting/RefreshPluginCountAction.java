/*
 * Page action 1048584 for the installed plugin count; it supplies only its id and relies on
 * PageAction's default behavior.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：统计已安装的插件数（业务1048584，由SettingModel执行）
 */
public class RefreshPluginCountAction extends PageAction {

    public static final int ACTION_ID = 1048584;

    public RefreshPluginCountAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
