/*
 * Confirms a manbi recharge. The constructor copies amount, price in cents, phone and the
 * from-order flag from the params array, and initViews shows them. The verify button requests a
 * consume code, and submit sends {mbNum, price, phone, code} once a code is entered. Each button
 * disables itself until its result arrives; a successful recharge hands a Bundle of the same
 * values, with the price converted to yuan, to 10105.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 漫币充值确认支付：显示充值内容，取消费验证码（40031 / get_consume_verification，参数{"3","","",""}），
 * 以{漫币数, 价格(分), 手机号, 验证码}提交充值（10098），成功后把充值内容交给10105进入充值完成页。
 * 充值参数：{漫币数, 价格(分), 被充值手机号（给自己时为空）, 充值类型, 是否下单时充值}
 */
public class RechargeSurePresenter extends BasePresenter {

    /** 提交充值 */
    public static final int ACTION_RECHARGE = 10098;
    /** 页面打开时取消费验证码 */
    public static final int ACTION_CONSUME_VERIFY = 40031;
    /** 充值完成 */
    public static final int ACTION_RECHARGE_DONE = 10105;
    /** 消费验证码请求的参数：类型3为漫币充值 */
    private static final String[] CONSUME_VERIFY_PARAMS = {"3", "", "", ""};

    private Activity activity;
    private String mbNum = "";
    private String price = "";
    private String phone = "";
    private boolean fromOrder = false;
    /** 消费验证码输入框（短信自动填写时由页面设置） */
    public EditText verifyCodeView;
    private TextView contentView;
    private TextView tipView;
    private Button verifyButton;
    private Button submitButton;

    public RechargeSurePresenter(Context context, ActionDispatcher dispatcher, Activity activity, String[] rechargeParams) {
        super(context, dispatcher);
        this.activity = activity;
        if (rechargeParams != null) {
            mbNum = param(rechargeParams, 0);
            price = param(rechargeParams, 1);
            phone = param(rechargeParams, 2);
            // Index 3, the recharge type, is not read; a missing index 4, or any value other than
            // "true", gives false.
            fromOrder = Boolean.parseBoolean(param(rechargeParams, 4));
        }
    }

    private static String param(String[] params, int index) {
        // Short arrays and null entries both read as empty strings; for example, a two-element
        // array leaves phone empty.
        return index < params.length && params[index] != null ? params[index] : "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mb_recharge_sure;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("确认支付", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 价格（分）显示为元
     */
    static String yuan(String cents) {
        try {
            long value = Long.parseLong(cents);
            // For example, "1250" gives 12.50 and "5" gives 0.05; a non-numeric string is returned
            // unchanged.
            return value / 100 + "." + (value % 100 < 10 ? "0" : "") + value % 100;
        } catch (NumberFormatException e) {
            return cents;
        }
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findView(R.id.mb_sure_content);
        verifyCodeView = (EditText) findView(R.id.mb_sure_verify_code);
        tipView = (TextView) findView(R.id.mb_sure_tip);
        verifyButton = (Button) findView(R.id.get_consume_verification);
        submitButton = (Button) findView(R.id.mb_sure_submit);
        contentView.setText((phone.length() > 0 ? "为" + phone + "充值" : "充值") + mbNum + "漫币，需支付" + yuan(price) + "元");
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyButton.setEnabled(false);
                // Sent under the button's view id, not ACTION_CONSUME_VERIFY; onActionResult
                // accepts both ids.
                handleAction(R.id.get_consume_verification, CONSUME_VERIFY_PARAMS);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verifyCodeView.getText().toString().trim();
                // Empty or whitespace-only codes stop here, before the button is disabled.
                if (code.length() == 0) {
                    tipView.setText("请输入短信验证码");
                    return;
                }
                submitButton.setEnabled(false);
                // The trimmed code is sent, and the price stays in cents as received.
                handleAction(ACTION_RECHARGE, new String[] {mbNum, price, phone, code});
            }
        });
    }

    @Override
    public void onActionResult(int actionId, ActionResult<?> result) {
        String message = result != null ? result.message : null;
        if (actionId == ACTION_CONSUME_VERIFY || actionId == R.id.get_consume_verification) {
            // Re-enabled on both success and failure so the user can request another code.
            verifyButton.setEnabled(true);
            tipView.setText(result != null && result.isSuccess() ? "验证码已发送，请查收短信"
                    : (message != null ? message : "验证码获取失败"));
        } else if (actionId == ACTION_RECHARGE) {
            // Re-enabled before success is checked, so a failed recharge can be retried.
            submitButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putString("mbNum", mbNum);
                // Converted here, so the completion page receives yuan text such as 12.50.
                bundle.putString("price", yuan(price));
                bundle.putString("phone", phone);
                bundle.putBoolean("fromOrder", fromOrder);
                handleAction(ACTION_RECHARGE_DONE, bundle);
            } else {
                tipView.setText(message != null ? message : "充值失败");
            }
        }
    }
}
