/*
 * Fills the account-and-security screen from the logged-in user's UserInfo, choosing labels and
 * hiding rows by how the user logged in, and opens ModifyPasswordActivity from the password row.
 * onViewsReady and onLoadData each read UserInfoManager's current user and expect it to be
 * present, since both dereference it without a null check.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;

/**
 * 账号与安全
 */
public class AccountAndSecurityActivity extends BaseFragmentActivity {
    private TextView accountText;
    private RelativeLayout bindingLayout;
    private TextView bindingNameText;
    private TextView bindingValueText;
    private ImageView bindingRightIcon;
    private RelativeLayout modifyPasswordLayout;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account_and_security;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("账号与安全");
        setTopBarVisible(true);

        accountText = (TextView) findViewById(R.id.accountAndSecurity_account);
        bindingLayout = (RelativeLayout) findViewById(R.id.accountAndSecurity_bingdingLayout);
        bindingNameText = (TextView) findViewById(R.id.accountAndSecurity_bingdingName);
        bindingValueText = (TextView) findViewById(R.id.accountAndSecurity_bingdingValue);
        bindingRightIcon = (ImageView) findViewById(R.id.accountAndSecurity_bingdingRight);
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.accountAndSecurity_modifyPasswordLayout);
    }

    @Override
    public void onViewsReady() {
        UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();

        // Third-party users see their third-party name; everyone else sees the account.
        if (userInfo.isThirdPartyLogin()) {
            accountText.setText(userInfo.getThirdName());
        } else {
            accountText.setText(userInfo.getAccount());
        }

        // For third-party and email logins, the row is labelled as phone binding and shows the
        // mobile number, or the unbound text when it is empty; third-party logins also lose the
        // password row.
        if (userInfo.isThirdPartyLogin() || userInfo.isEmailLogin()) {
            bindingNameText.setText("绑定手机");
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                bindingValueText.setText("未绑定");
            } else {
                bindingValueText.setText(userInfo.getMobile());
            }

            if (userInfo.isThirdPartyLogin()) {
                modifyPasswordLayout.setVisibility(View.GONE);
            }
        } else if (userInfo.isMobileLogin()) {
            // Mobile logins keep the layout's row label. Without an email the whole row is hidden;
            // otherwise the email is shown without the right arrow. A user matching none of the
            // three login kinds keeps the layout defaults.
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                bindingLayout.setVisibility(View.GONE);
            } else {
                bindingValueText.setText(userInfo.getEmail());
                bindingRightIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadData() {
        UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
        if (userInfo.isThirdPartyLogin() || userInfo.isEmailLogin()) {
            bindingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(4120601, 0);
                Intent intent = new Intent(AccountAndSecurityActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
    }
}
