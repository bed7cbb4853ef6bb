/*
 * Shows the registration agreement. getLayout supplies the layout, initComponent sets the title
 * and puts the agreement string into the text view, and initData marks the page as completed
 * because nothing needs loading. The remaining hooks are empty.
 */
package com.melvenia.loginlib.ui.register;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;

/**
 * 注册使用协议页面：注册页的“使用协议”入口打开它，显示协议全文。
 */
public class AgreementActivity extends BaseFragmentActivity {

    @Override
    protected void onBeforeInit(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayout() {
        return R.layout.login_agreement;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setTitleTxt(getString(R.string.login_agreement_title));
        ((TextView) findViewById(R.id.login_agreement_text)).setText(R.string.login_agreement_content);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        setStateCompleted();
    }
}
