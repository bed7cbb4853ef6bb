/*
 * Toggles the auto-cache setting stored through ThemeManager under autoCache, and reports the
 * stored value back to the page as a successful result.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 设置：边看边缓存的开关（业务1048581，参数为Boolean），保存后把新的开关交回视图
 */
public class AutoCacheSwitchAction extends PageCallback {

    public static final int ACTION_ID = 1048581;
    /** 保存开关的键 */
    public static final String KEY_AUTO_CACHE = "autoCache";


    public AutoCacheSwitchAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    public static boolean isAutoCache() {
        return ThemeManager.getBoolean(KEY_AUTO_CACHE);
    }

    @Override
    public void action(Object params) {
        // A Boolean parameter sets the value directly. Anything else, including null, flips the
        // current setting, so true becomes false.
        boolean on = params instanceof Boolean ? (Boolean) params : !isAutoCache();
        ThemeManager.putBoolean(KEY_AUTO_CACHE, on);
        activity.showResult(ACTION_ID, new ActionResult<Boolean>(ActionResult.SUCCESS, on));
    }
}
