/*
 * Reuses NickView to edit the signature, passing it the signature layout and edit field, action
 * 10095, a 30-character limit and the label "签名".
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 修改签名：输入签名后以业务10095提交（空签名也提交，即清除签名），成功后关闭页面
 */
public class SignatureView extends NickView {

    /** 修改签名的业务id */
    private static final int ACTION_MODIFY_SIGNATURE = 10095;
    /** 签名最多字数 */
    private static final int MAX_LENGTH = 30;

    public SignatureView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity, R.layout.myzone_change_signature, R.id.signatureEditText,
                ACTION_MODIFY_SIGNATURE, MAX_LENGTH, "签名", true);
    }
}
