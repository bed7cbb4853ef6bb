/*
 * Showing the usage agreement from settings: registers action id 1048587 with OpenPageAction and
 * names AgreementActivity as the page to open.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.AgreementActivity;
import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开使用协议（版权声明）（业务1048587）
 */
public class CopyrightAction extends OpenPageAction {

    public static final int ACTION_ID = 1048587;

    public CopyrightAction(BaseActivity activity) {
        super(activity, ACTION_ID, AgreementActivity.class);
    }
}
