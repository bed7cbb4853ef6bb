/*
 * Changing the password from settings: registers action id 1048589 with OpenPageAction and names
 * ChangePasswordActivity as the page to open.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.ChangePasswordActivity;
import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：修改密码（需登录）（业务1048589）
 */
public class ChangePasswordAction extends OpenPageAction {

    public static final int ACTION_ID = 1048589;

    public ChangePasswordAction(BaseActivity activity) {
        super(activity, ACTION_ID, ChangePasswordActivity.class);
    }
}
