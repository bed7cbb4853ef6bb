/*
 * Action 1048592 opens LoginActivity through OpenPageAction; all it adds is the id and the target
 * activity, so the login page itself handles third-party sign-in.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：第三方帐号登录（业务1048592）
 */
public class ThirdPartyLoginAction extends OpenPageAction {

    public static final int ACTION_ID = 1048592;

    public ThirdPartyLoginAction(BaseActivity activity) {
        super(activity, ACTION_ID, LoginActivity.class);
    }
}
