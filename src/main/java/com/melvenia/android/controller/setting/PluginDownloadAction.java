/*
 * Downloads a plugin by handing its download address to whichever app views that URL.
 */
package com.melvenia.android.controller.setting;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.brinevik.framwork.BaseActivity;

/**
 * 插件管理：下载插件（业务2，需登录）：以下载地址交给系统下载
 */
public class PluginDownloadAction extends PluginAction {

    public static final int ACTION_ID = 2;

    public PluginDownloadAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    protected void run(PluginInfo plugin) {
        // A null or empty address shows a toast instead of starting an intent.
        if (plugin.downloadurl == null || plugin.downloadurl.length() == 0) {
            Toast.makeText(activity, "暂无下载地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // An address no app can handle throws ActivityNotFoundException, which PluginAction turns
        // into a toast.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(plugin.downloadurl)));
    }
}
