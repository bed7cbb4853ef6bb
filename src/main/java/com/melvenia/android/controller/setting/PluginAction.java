/*
 * Base for actions on one plugin: it ignores parameters that are not PluginInfo and hands the rest
 * to the subclass's run.
 */
package com.melvenia.android.controller.setting;

import android.content.ActivityNotFoundException;
import android.widget.Toast;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.controller.PageCallback;
import com.brinevik.framwork.BaseActivity;

/**
 * 插件管理中对一个插件的业务（参数为PluginInfo）：没有可处理的程序时提示
 */
public abstract class PluginAction extends PageCallback {

    protected PluginAction(BaseActivity activity, int actionId) {
        super(activity, actionId);
    }

    /** 对插件执行业务 */
    protected abstract void run(PluginInfo plugin);

    @Override
    public void action(Object params) {
        if (!(params instanceof PluginInfo)) {
            return;
        }
        try {
            // If run starts a page that no installed app can handle, the ActivityNotFoundException
            // is caught here and shown as a short toast instead of escaping.
            run((PluginInfo) params);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可处理的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
