/*
 * Page action 1048580 for the cache size calculation; it only supplies the id, and PageAction's
 * default behavior does the rest.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：计算缓存大小（业务1048580，由SettingModel执行）
 */
public class RefreshCacheSizeAction extends PageAction {

    public static final int ACTION_ID = 1048580;

    public RefreshCacheSizeAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
