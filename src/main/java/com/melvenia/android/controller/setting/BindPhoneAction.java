/*
 * Binding a phone number from settings: registers action id 1048591 with OpenPageAction and names
 * ModifyBindingActivity as the page to open.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：绑定手机号（需登录）（业务1048591）
 */
public class BindPhoneAction extends OpenPageAction {

    public static final int ACTION_ID = 1048591;

    public BindPhoneAction(BaseActivity activity) {
        super(activity, ACTION_ID, ModifyBindingActivity.class);
    }
}
