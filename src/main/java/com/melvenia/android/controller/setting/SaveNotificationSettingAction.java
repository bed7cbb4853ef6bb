/*
 * Page action 3 that saves one notification switch; it supplies only its id, so the parameters
 * pass through PageAction unchanged.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 通知设置：保存一项通知的开关（业务3，参数{通知类型id, 开关1/0}）
 */
public class SaveNotificationSettingAction extends PageAction {

    public static final int ACTION_ID = 3;

    public SaveNotificationSettingAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
