/*
 * When action 1048578 fires, hands its params to the view as a successful result, then dispatches
 * the cache size and plugin count refreshes with null params so both figures are recomputed every
 * time.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：页面回到前台时（业务1048578）刷新设置视图，并重新计算缓存大小、插件数
 */
public class UpdateSettingViewAction extends PageCallback {

    public static final int ACTION_ID = 1048578;

    public UpdateSettingViewAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        activity.showResult(ACTION_ID, new ActionResult<Object>(ActionResult.SUCCESS, params));
        activity.viewAction(RefreshCacheSizeAction.ACTION_ID, null);
        activity.viewAction(RefreshPluginCountAction.ACTION_ID, null);
    }
}
