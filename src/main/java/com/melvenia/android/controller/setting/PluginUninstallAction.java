/*
 * Plugin action 4: opens the platform's uninstall screen for the chosen plugin by building a
 * package: URI from its package name, so the system asks the user to confirm and removes it.
 */
package com.melvenia.android.controller.setting;

import android.content.Intent;
import android.net.Uri;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.brinevik.framwork.BaseActivity;

/**
 * 插件管理：卸载插件（业务4）：交给系统的卸载界面
 */
public class PluginUninstallAction extends PluginAction {

    public static final int ACTION_ID = 4;

    public PluginUninstallAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    protected void run(PluginInfo plugin) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + plugin.packageName)));
    }
}
