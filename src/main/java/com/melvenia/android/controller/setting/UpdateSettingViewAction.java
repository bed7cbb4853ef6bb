package com.melvenia.android.controller.setting;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：页面回到前台时（业务1048578）刷新设置视图，并重新计算缓存大小、插件数
 */
public class UpdateSettingViewAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048578;

    private final BaseActivity activity;

    public UpdateSettingViewAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.showResult(ACTION_ID, new ActionResult<Object>(ActionResult.SUCCESS, params));
        activity.viewAction(RefreshCacheSizeAction.ACTION_ID, null);
        activity.viewAction(RefreshPluginCountAction.ACTION_ID, null);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
