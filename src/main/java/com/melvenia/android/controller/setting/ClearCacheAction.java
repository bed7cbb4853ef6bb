/*
 * Clearing the cache from settings: registers action id 1048579 through PageAction and adds no
 * behaviour of its own.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：清除缓存，结果为清除后的缓存大小（业务1048579，由SettingModel执行）
 */
public class ClearCacheAction extends PageAction {

    public static final int ACTION_ID = 1048579;

    public ClearCacheAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
