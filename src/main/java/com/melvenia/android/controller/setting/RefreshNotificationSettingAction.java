/*
 * Page action 2 that reads the notification switches; it supplies only its id, leaving execution
 * to PageAction.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.PageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 通知设置：取各项通知的开关（业务2）
 */
public class RefreshNotificationSettingAction extends PageAction {

    public static final int ACTION_ID = 2;

    public RefreshNotificationSettingAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
