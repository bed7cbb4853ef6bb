/*
 * Runs the recharge page: it requests a consumption verification code, submits the recharge and,
 * on success, moves to the confirmation screen. Action 40031 is dispatched once the views exist,
 * 10098 sends the recharge, and 10105 carries the result bundle to MbRechargeConfirmActivity. An
 * SMS content observer, registered in initExtras, posts codes to messageHandler. messageHandler
 * fills the presenter's verification field when auto-fill is on. Both finish and onDestroy
 * unregister the observer.
 */
package com.melvenia.android.controller.myzone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MbRechargeTabActivity;
import com.melvenia.android.controller.observer.SmsContentObserver;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.model.source.ExchangeDataSource;
import com.melvenia.android.view.RechargeSurePresenter;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 充值中心-充值页
 */
public class MbRechargeSureActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "mbrechargesure";
    }

    /**
     * 短信验证码观察者
     */
    private SmsContentObserver smsObserver;

    /**
     * Filled from the "rechargeParams" extra in initExtras. createPresenter passes it on, so it is
     * null unless initExtras ran first.
     */
    private String[] rechargeParams = null;

    /**
     * Created on the main thread along with the activity, so observer messages are handled there.
     * Message 1 carries the code String in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // The field is filled only when a presenter exists and ThemeManager's SMS
                // auto-fill switch is on. Other message codes are ignored.
                if (presenter != null && ThemeManager.isSmsAutoFillEnabled()) {
                    String code = (String) msg.obj;
                    ((RechargeSurePresenter) presenter).verifyCodeView.setText(code);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return new RechargeSurePresenter(this, this, this, rechargeParams);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new ExchangeDataSource(this);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        rechargeParams = getIntent().getStringArrayExtra("rechargeParams");
        // 初始化监听器
        smsObserver = new SmsContentObserver(this, messageHandler, 0);
        // Registers the observer just built. The method touches only the SMS observer.
        initPresenter();
    }

    @Override
    public void finish() {
        // Unregistering here and in onDestroy takes effect once. The first call nulls the field,
        // so the second finds no observer to remove.
        super.finish();
        ActivityUtil.remove(this);
        unregisterSmsObserver();
        smsObserver = null;
    }

    @Override
    protected void onDestroy() {
        unregisterSmsObserver();
        smsObserver = null;
        super.onDestroy();
    }

    public void unregisterSmsObserver() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            Logger.debug("smsListener", "取消短信自动获取观察");
        }
    }

    public void initPresenter() {
        // 注册短信监听
        if (smsObserver != null) {
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            Logger.debug("smsListener", "创建短信自动获取观察");
        }
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        // Opening request for a verification code: a four-element array that ConsumeVerifyTask
        // handles under 40031.
        String[] param4 = {"3", "", "", ""};
        dispatchAction(40031, param4);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerAction(new ParamsAction(R.id.btn_get_verify));
        registerAction(OperatorLogActionFactory.createAction(new RechargeRequestTask(10098), getClass()));
        // One task class serves two ids, a button id and 40031. actionBack reports the result
        // under the id the instance was built with.
        registerAction(new ConsumeVerifyTask(R.id.get_consume_verification));
        registerAction(new ConsumeVerifyTask(40031));
        registerAction(new RechargeSuccessTask(10105));
    }

    private class RechargeRequestTask extends ActionBase {
        public RechargeRequestTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            String[] singleValue = (String[]) params;
            requestHandler.sendRequest(getActionId(), singleValue);
        }

        @Override
        public void actionBack(ActionResult result) {
            presenter.onActionResult(getActionId(), result);
        }
    }

    /**
     * 获取消费验证码
     */
    protected class ConsumeVerifyTask extends ActionBase<Object, Object> {
        public ConsumeVerifyTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            String[] p = (String[]) params;
            requestVerifyCode(p);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.onActionResult(getActionId(), result);
        }

        public void requestVerifyCode(String[] params) {
            requestHandler.sendRequest(getActionId(), params);
        }
    }

    /**
     * 充值成功
     */
    private class RechargeSuccessTask extends ActionBase {
        public RechargeSuccessTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            Bundle bundle = (Bundle) params;
            // A null bundle does nothing, and the page stays open.
            if (bundle != null) {
                // Both static flags are raised before leaving this page.
                MainActivity.isFirstLaunch = true;
                MbRechargeTabActivity.finishRequested = true;
                
                // The result bundle is forwarded under "bundle", the key MbRechargeConfirmActivity
                // reads for its presenter and its fromOrder flag.
                Intent intent = new Intent(getHostContext(), MbRechargeConfirmActivity.class);
                intent.putExtra("bundle", bundle);
                MbRechargeSureActivity.this.startActivity(intent);
                // The overridden finish also removes this activity from ActivityUtil and
                // unregisters the SMS observer.
                MbRechargeSureActivity.this.finish();
            }
        }

        @Override
        public void actionBack(ActionResult result) {
        }
    }
}
