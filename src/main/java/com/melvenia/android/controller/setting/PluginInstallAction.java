/*
 * Opens an installed plugin through the package's launch intent.
 */
package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.brinevik.framwork.BaseActivity;

/**
 * 插件管理：打开已安装的插件（业务3），未安装时转为下载
 */
public class PluginInstallAction extends PluginAction {

    public static final int ACTION_ID = 3;

    public PluginInstallAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    protected void run(PluginInfo plugin) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(plugin.packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            // No launch intent means the package is not installed or has no launcher entry, so the
            // download action is dispatched with the same plugin.
            activity.viewAction(PluginDownloadAction.ACTION_ID, plugin);
        }
    }
}
