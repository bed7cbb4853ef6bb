/*
 * Drives a three-step upgrade form. initData requests action 10112, and its result fills the tip
 * text and pre-fills the phone field with any bound number. The get-code button and the upgrade
 * button check input locally, then dispatch with their own view ids as action ids. onResult routes
 * results back by those same ids. Messages from every step land in noticeText, and a successful
 * upgrade sets RESULT_OK and finishes the host activity.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.MiguUpgradeInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 快速升级成为移动用户：先取升级信息（10112，提示和已绑定手机号），
 * 输入手机号取短信验证码（btn_get_verify），再以手机号和验证码升级（btnQuickUpgrade），成功后带RESULT_OK关闭
 */
public class MiGuUpgradeView extends BasePresenter {

    /** 取升级信息 */
    public static final int ACTION_UPGRADE_INFO = 10112;

    private Activity activity;
    /** 提示文字，页面的消息也显示在这里 */
    public TextView noticeText;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private Button verifyButton;

    public MiGuUpgradeView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.migu_upgrade;
    }

    @Override
    protected void initTitleBar() {
        // The title bar's back action closes the host activity without setting a result.
        setTitleBar("升级为咪咕用户", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        noticeText = (TextView) findView(R.id.upgrade_notice);
        phoneEdit = (EditText) findView(R.id.upgrade_phone);
        verifyCodeEdit = (EditText) findView(R.id.upgrade_verify_code);
        verifyButton = (Button) findView(R.id.btn_get_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (!isPhoneNumber(phone)) {
                    noticeText.setText("请输入正确的手机号");
                    return;
                }
                // Disabled until the code result arrives so repeated taps send no extra requests;
                // onResult turns it back on for success and failure alike.
                verifyButton.setEnabled(false);
                // The button's own view id doubles as the action id and is matched again in
                // onResult.
                handleAction(R.id.btn_get_verify, new String[] {phone});
            }
        });
        findView(R.id.btnQuickUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = verifyCodeEdit.getText().toString().trim();
                if (!isPhoneNumber(phone)) {
                    noticeText.setText("请输入正确的手机号");
                    return;
                }
                // Only emptiness is checked here; the code's length and characters are left to the
                // server.
                if (code.length() == 0) {
                    noticeText.setText("请输入短信验证码");
                    return;
                }
                handleAction(R.id.btnQuickUpgrade, new String[] {phone, code});
            }
        });
    }

    @Override
    protected void initData() {
        // Sent with an empty argument array rather than null.
        handleAction(ACTION_UPGRADE_INFO, new String[0]);
    }

    /**
     * 11位、以1开头的手机号
     */
    static boolean isPhoneNumber(String phone) {
        // null is rejected before matching; callers trim input first, so leading or trailing
        // spaces do not cause a rejection.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        // Extracted once because the failure branches below fall back to default text when either
        // the result or its message is null.
        String message = result != null ? result.message : null;
        if (actionId == ACTION_UPGRADE_INFO) {
            // A failed info request leaves the layout's notice text and the phone field unchanged.
            if (result != null && result.isSuccess() && result.getData() instanceof MiguUpgradeInfo) {
                MiguUpgradeInfo info = (MiguUpgradeInfo) result.getData();
                noticeText.setText(info.tips);
                // Only a non-empty bound number replaces what the user may already have typed.
                if (!TextUtils.isEmpty(info.binding_mobile)) {
                    phoneEdit.setText(info.binding_mobile);
                }
            }
        } else if (actionId == R.id.btn_get_verify) {
            // Turned back on before checking the outcome so the user can retry after a failure.
            verifyButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                noticeText.setText("验证码已发送，请查收短信");
            } else {
                noticeText.setText(message != null ? message : "验证码获取失败");
            }
        } else if (actionId == R.id.btnQuickUpgrade) {
            if (result != null && result.isSuccess()) {
                Toast.makeText(context, "升级成功", Toast.LENGTH_SHORT).show();
                // setResult has to come before finish() for the caller to receive RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                noticeText.setText(message != null ? message : "升级失败");
            }
        }
    }
}
