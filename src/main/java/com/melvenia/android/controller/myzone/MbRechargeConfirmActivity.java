/*
 * Shows a recharge confirmation built from the "bundle" extra and offers two ways out. Action
 * 510000 just closes the screen. Action 10106 opens the recharge center with the bundle's
 * fromOrder flag and closes this screen. Both tasks act locally in action, so their actionBack
 * methods are empty and no request handler is created here.
 */
package com.melvenia.android.controller.myzone;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.MbRechargeTabActivity;
import com.melvenia.android.view.RechargeConfirmPresenter;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

/**
 * 充值确认
 */
public class MbRechargeConfirmActivity extends BaseActivity {
    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
    }

    /**
     * 初始化Presenter数据
     *
     * @return Bundle
     */
    private Bundle initPresenter() {
        Intent intent = getIntent();
        // This is null when the caller sent no bundle, and the presenter receives it unchanged.
        Bundle data = intent.getBundleExtra("bundle");
        return data;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerAction(new ConfirmFinishTask(510000));
        // 调转充值中心
        registerAction(new RechargeTabRedirectTask(10106));
    }

    /**
     * 完成确认
     */
    private class ConfirmFinishTask extends ActionBase<Object, Object> {
        public ConfirmFinishTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // The params are cast but not read, and finishing the screen is all that happens.
            finishOnResult((String[]) params);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }

        /**
         * 返回上一界面
         */
        public void finishOnResult(String[] params) {
            MbRechargeConfirmActivity.this.finish();
        }
    }

    /**
     * 调转充值中心
     */
    private class RechargeTabRedirectTask extends ActionBase {
        public RechargeTabRedirectTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // 跳转充值中心，关闭当前页面
            Intent intent = new Intent(MbRechargeConfirmActivity.this.getHostContext(), MbRechargeTabActivity.class);
            // Needs the "bundle" extra to be present. fromOrder defaults to false when the bundle
            // lacks the key.
            intent.putExtra("fromOrder", MbRechargeConfirmActivity.this.getIntent().getBundleExtra("bundle").getBoolean("fromOrder", false));
            MbRechargeConfirmActivity.this.startActivity(intent);
            // Finishing after startActivity takes this screen off the back stack, so going back
            // from the recharge center skips it.
            MbRechargeConfirmActivity.this.finish();
        }

        @Override
        public void actionBack(ActionResult result) {
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new RechargeConfirmPresenter(this, this, initPresenter());
    }

    @Override
    protected String getPageName() {
        return "MbRechargeConfirmActivity";
    }
}
