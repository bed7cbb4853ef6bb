package com.melvenia.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.RegisterActivity;
import com.melvenia.android.controller.ResetPwdActivity;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 登录：帐号密码登录（btn_login {帐号, 密码}，结果以103回来）、第三方帐号登录（third_party_login 11 QQ / 12 微博 / 13 微信）、
 * 注册（RegisterActivity，请求码1000）、找回密码（ResetPwdActivity），以及服务器的登录提示（tips_click_here）
 */
public class LoginView extends BasePresenter {

    /** 登录结果 */
    public static final int ACTION_LOGIN_RESULT = 103;
    /** 注册页面的请求码（注册成功后登录页面关闭） */
    public static final int REQUEST_REGISTER = 1000;
    /** 第三方帐号类型 */
    public static final int LOGIN_QQ = 11;
    public static final int LOGIN_WEIBO = 12;
    public static final int LOGIN_WECHAT = 13;

    private Activity activity;
    /** 是否嵌在其他页面中（没有返回按钮） */
    private boolean embedded;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView tipView;
    private TextView clickTipsView;

    public LoginView(Activity activity, ActionDispatcher dispatcher, boolean embedded) {
        super(activity, dispatcher);
        this.activity = activity;
        this.embedded = embedded;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.melvenia_login;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("登录", !embedded, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        accountEdit = (EditText) findView(R.id.login_account);
        passwordEdit = (EditText) findView(R.id.login_password);
        tipView = (TextView) findView(R.id.login_tip);
        clickTipsView = (TextView) findView(R.id.login_click_tips);
        if (LoginActivity.userId != null) {
            accountEdit.setText(LoginActivity.userId);
        }
    }

    @Override
    protected void initListeners() {
        findView(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findView(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, RegisterActivity.class), REQUEST_REGISTER);
            }
        });
        findView(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ResetPwdActivity.class));
            }
        });
        thirdParty(R.id.login_qq, LOGIN_QQ);
        thirdParty(R.id.login_weibo, LOGIN_WEIBO);
        thirdParty(R.id.login_wechat, LOGIN_WECHAT);
    }

    private void thirdParty(int viewId, final int loginType) {
        findView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(R.id.third_party_login, Integer.valueOf(loginType));
            }
        });
    }

    @Override
    protected void initData() {
        handleAction(R.string.tips_click_here, new String[0]);
    }

    /**
     * 校验帐号密码后登录
     */
    void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (account.length() == 0) {
            tipView.setText("请输入手机号或邮箱");
            return;
        }
        if (password.length() == 0) {
            tipView.setText("请输入密码");
            return;
        }
        tipView.setText("正在登录…");
        setLoadingState(STATE_LOADING);
        handleAction(R.id.btn_login, new String[] {account, password});
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_LOGIN_RESULT) {
            setLoadingState(STATE_LOADED);
            if (result != null && result.isSuccess()) {
                tipView.setText("");
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                tipView.setText(result != null && result.message != null ? result.message : "登录失败");
            }
        } else if (actionId == R.string.tips_click_here) {
            if (result != null && result.isSuccess() && result.getData() instanceof TipsResponse) {
                clickTipsView.setText(((TipsResponse) result.getData()).tips);
            }
        }
    }
}
