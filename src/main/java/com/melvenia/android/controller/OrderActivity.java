/*
 * Shows an order and payment page. OrderPresenter renders it and OrderModel sends its requests.
 * The presenter is built with a network type taken from the SIM's IMSI prefix. Tasks are bound to
 * view ids or numeric action ids, and their replies go back to the presenter under the same id.
 * Static fields hold the payment callback, a weak link to the open page and a verification result,
 * so other code can reach them without an instance. Pressing back reports a cancel to the callback
 * and closes the page.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.model.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.android.model.request.OrderModel;
import com.melvenia.android.view.OrderPresenter;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.app.util.ProgressDialogHelp;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class OrderActivity extends BaseActivity {
    /** 支付回调指针 */
    public static IStartPaymentCallBack paymentCallback;
    /**
     * Being weak, this lets the static finishActivity reach the open page without keeping it in
     * memory after it is gone.
     */
    private static WeakReference<OrderActivity> activityRef;
    /**
     * ShowResultTask forwards whatever this holds at that moment, null included.
     */
    public static ActionResult<SlideVerifyDataBean> verifyResult = null;

    @Override
    protected BasePresenter createPresenter() {
        // Passes the current networkType, which initExtras fills from the SIM.
        return new OrderPresenter(this, this, networkType);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new OrderModel(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 余额跳转
        registerAction(OperatorLogActionFactory.createAction(new RechargeNavigateTask(R.id.textview_remain_manbi), this.getClass()));
        registerAction(new SendAndCloseTask(40013));
        // icop效验结果返回
        registerAction(new ShowResultTask(40031));
        
        // Bound to the verification-code view id, so that view's click supplies the String[]
        // request parameters.
        registerAction(new SendCommandTask(R.id.get_consume_verification));
    }

    // 网络环境信息，0、未知或移动；1、电信；2、联通
    private int networkType = 0;

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);

        activityRef = new WeakReference<OrderActivity>(this);
        // Example: an IMSI starting with "46001" gives 2.
        this.networkType = initPresenter();
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);

        MainActivity.isFirstLaunch = false;
        MainActivity.isDownloadActive = false;
        MainActivity.isLotteryReady = true;
        // workType 为 5 时不显示校验结果
        if (getIntent() != null && getIntent().getIntExtra("workType", 1) != 5) {
            // Asks ShowResultTask to hand the stored verification result to the presenter.
            dispatchAction(40031, (Object) null);
        }
        
    }

    /**
     * 拦截返回，关闭ProgressDialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always consumed here: the callback hears the cancel, the dialog is
        // closed and the page finishes, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // send cancel messge to app..
            if (paymentCallback != null)
                paymentCallback.orderCancel();

            // 关闭ProgressDialog
            ProgressDialogHelp.dismissProgressDialog();
            finish();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogHelp.dismissProgressDialog();
        // These MainActivity flags are reset on every destroy, including when the page closes by
        // back key.
        MainActivity.isFirstLaunch = false;
        MainActivity.isLotteryReady = false;
    }

    /**
     * 关闭当前Activity
     **/
    public static void finishActivity() {
        // Does nothing when no page was registered or it has already been collected. The reference
        // is cleared after finish, so a second call is a no-op.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
            activityRef = null;
        }
    }

    /**
     * 页面视图名称配置
     */
    @Override
    protected String getPageName() {
        return "order";
    }

    /**
     * 设置支付回调指针
     * 
     */
    public static void setPaymentCallback(IStartPaymentCallBack callback) {
        OrderActivity.paymentCallback = callback;
    }

    /**
     * 根据手机卡信息获取网络类型
     * 
     */
    private static int initPresenter() {

        // Defaults to 0. With a SIM, an IMSI starting with "46001" gives 2, one starting with
        // "46003" or "20404" gives 1, and an IMSI that is empty, starts with "46000" or "46002",
        // or matches none of these gives 0.
        int networkType = 0;
        if (ActivityInitHelper.isSimAvailable()) {
            // 根据手机卡判断网络类型
            String imsi = ActivityInitHelper.getImsi();

            if (ResourceUtil.isNonEmpty(imsi) && !imsi.startsWith("46000") && !imsi.startsWith("46002")) {
                if (imsi.startsWith("46001")) {
                    // 中国联通
                    networkType = 2;
                } else if (imsi.startsWith("46003") || imsi.startsWith("20404")) {
                    // 中国电信
                    networkType = 1;
                }
            }

        }
        return networkType;
    }

    /**
     * 余额点击响应
     */
    private class RechargeNavigateTask extends BaseAsyncTask<Object, Object> {
        public RechargeNavigateTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object object) {
            // The extra fromOrder=true is set for the recharge page to read.
            Intent intent = new Intent(OrderActivity.this, MbRechargeTabActivity.class);
            intent.putExtra("fromOrder", true);
            OrderActivity.this.startActivity(intent);
        }
    }

    /**
     * 获取消费验证码点击响应
     * 
     */
    protected class SendCommandTask extends ActionBase<Object, Object> {
        @Override
        public void action(Object object) {
            // The argument must be a String[], which is sent unchanged as the request parameters.
            sendCommand((String[]) object);
        }

        public SendCommandTask(int actionId) {
            super(actionId);
        }

        public void sendCommand(String[] strArr) {
        	requestHandler.sendRequest(getActionId(), strArr);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.dispatchActionBack(getActionId(), result);
        }
    }

    /**
     * 发送请求并通知presenter结束
     * 
     */
    private class SendAndCloseTask extends ActionBase<Object, BaseBean> {
        @Override
        public void action(Object object) {
            sendCommandAndDismiss((String[]) object);
        }

        public SendAndCloseTask(int actionId) {
            super(actionId);
        }

        public void sendCommandAndDismiss(String[] strArr) {
            // Right after sending, the presenter is told under -10004 with a null result, without
            // waiting for the reply. The real reply comes later through actionBack under 40013.
            requestHandler.sendRequest(getActionId(), strArr);
            // 发消息让presenter结束ing
            presenter.dispatchActionBack(-10004, null);
        }

        @Override
        public void actionBack(ActionResult<BaseBean> result) {
            presenter.dispatchActionBack(getActionId(), result);
        }

    }

    /**
     * ICOP效验页面结果提示
     * 
     */
    protected class ShowResultTask extends ActionBase<Object, Object> {
        public ShowResultTask(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object object) {
            // No request is made; the static verifyResult is forwarded directly as the result for
            // 40031.
            presenter.dispatchActionBack(getActionId(), verifyResult);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            // nothing to do
        }

    }
}
