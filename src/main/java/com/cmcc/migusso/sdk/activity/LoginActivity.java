/*
 * Builds the login form in code and looks up the ids of its key views by resource name. It styles
 * the form from the AuthnHelper that opened the page: logo, button colour, protocol text and
 * third-party entries. Saved accounts from the userlist extra become tappable rows that each send
 * a stored-user login, and the login button sends a password login; both report through
 * PageResult. The loggedIn flag, set on success, is what stops onBackPressed from also reporting a
 * cancel.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.LoginRemindDialog;
import com.cmcc.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一认证的登录页：自动登录不成时由 AuthnHelper.getAccessTokenByCondition 打开。
 * 列出本机保存的账号（userlist，点选即用命令 4 免密登录），或输入账号密码登录（命令 5）；
 * 登录失败时以 LoginRemindDialog 提示（可重试或找回密码）。结果经 AuthnHelper.onLoginPageResult
 * 交给调用方；返回键关闭页面即取消登录。页面在 MiguUI 登记，调用方登录完成后统一关闭。
 */
public class LoginActivity extends Activity {

    /** 找回密码页的请求码，与 LoginRemindDialog 的忘记密码入口一致 */
    private static final int REQUEST_FIND_PASSWORD = 51;
    /** 第三方登录入口：事件号与显示的名称 */
    private static final int[] THIRD_EVENTS = {1, 2, 4};
    /**
     * Paired by index with THIRD_EVENTS, so both arrays must keep the same length and order; the
     * loop reads THIRD_NAMES[i] for each event.
     */
    private static final String[] THIRD_NAMES = {"QQ", "微信", "微博"};

    EditText usernameEdit;
    EditText passwordEdit;
    Button loginButton;
    LinearLayout userListLayout;
    private AuthnHelper authnHelper;
    private String appId;
    private String appKey;
    /**
     * Becomes true once a login succeeds and is never reset while the page lives.
     */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the shared activity registry lets onLoginPageResult close this page
        // through finishAllActivitys; onDestroy removes it again.
        MiguUI.getInstance().addActivity(this);
        authnHelper = new AuthnHelper(this);
        appId = getIntent().getStringExtra("appid");
        appKey = getIntent().getStringExtra("appkey");
        // Read once here for styling; it is null when no login page owner is set, and then the
        // logo, button colour, third-party row and protocol text are all left out.
        AuthnHelper owner = AuthnHelper.getLoginPageOwner();

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        // Ids are looked up by resource name at run time through ResourceUtil rather than taken
        // from generated constants.
        layout.setId(ResourceUtil.getId(this, "sso_login_root"));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        if (owner != null && owner.getLogo() != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(owner.getLogo());
            layout.addView(logo);
        }
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(20);
        layout.addView(title);

        userListLayout = new LinearLayout(this);
        userListLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userListLayout);
        // The rows are added before the username field, so saved accounts appear above the
        // password form.
        showStoredUsers(getIntent().getStringExtra("userlist"));

        usernameEdit = new EditText(this);
        usernameEdit.setId(ResourceUtil.getId(this, "sso_login_username_edt"));
        usernameEdit.setHint("手机号/邮箱/用户名");
        layout.addView(usernameEdit);

        passwordEdit = new EditText(this);
        passwordEdit.setId(ResourceUtil.getId(this, "sso_login_password_edt"));
        passwordEdit.setHint("密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordEdit);

        loginButton = new Button(this);
        loginButton.setId(ResourceUtil.getId(this, "sso_login_btn"));
        loginButton.setText("登录");
        if (owner != null && owner.getThemeColor() != 0) {
            loginButton.setBackgroundColor(owner.getThemeColor());
        }
        layout.addView(loginButton);

        TextView forgetPassword = new TextView(this);
        forgetPassword.setId(ResourceUtil.getId(this, "sso_login_forgetpwd_tv"));
        forgetPassword.setText("忘记密码");
        layout.addView(forgetPassword);

        if (owner != null) {
            LinearLayout thirdLogin = new LinearLayout(this);
            thirdLogin.setId(ResourceUtil.getId(this, "sso_login_thirdlogin"));
            for (int i = 0; i < THIRD_EVENTS.length; i++) {
                final int eventCode = THIRD_EVENTS[i];
                TextView third = new TextView(this);
                third.setText(THIRD_NAMES[i]);
                third.setPadding(padding, padding / 2, padding, padding / 2);
                third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The owner is fetched again at click time because onLoginPageResult
                        // clears it once the page reports; a tap after that does nothing.
                        AuthnHelper page = AuthnHelper.getLoginPageOwner();
                        if (page != null) {
                            page.onThirdAuthnSelected(eventCode, LoginActivity.this);
                        }
                    }
                });
                thirdLogin.addView(third);
            }
            layout.addView(thirdLogin);
            // A protocol id of 0 means none is set; any other value is passed to setText as a
            // string resource id.
            if (owner.getUserProtocol() != 0) {
                TextView protocol = new TextView(this);
                protocol.setText(owner.getUserProtocol());
                layout.addView(protocol);
            }
        }
        setContentView(layout);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByPassword();
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                // Whatever is in the username field is handed over so the reset page can prefill
                // it as the phone number.
                intent.putExtra(FindPasswordActivity.EXTRA_PHONE_NUMBER, usernameEdit.getText().toString().trim());
                startActivityForResult(intent, REQUEST_FIND_PASSWORD);
            }
        });
    }

    // 保存的账号：[{"username","passid","isMasterPhone"}]
    private void showStoredUsers(String userList) {
        if (TextUtils.isEmpty(userList)) {
            return;
        }
        try {
            JSONArray users = new JSONArray(userList);
            for (int i = 0; i < users.length(); i++) {
                // optString gives an empty string for a missing username, so such entries are
                // skipped along with empty names. A non-object element makes getJSONObject throw,
                // which ends the loop in the catch while the rows already added stay shown.
                final String username = users.getJSONObject(i).optString("username");
                if (TextUtils.isEmpty(username)) {
                    continue;
                }
                TextView item = new TextView(this);
                item.setText(username);
                item.setTextSize(16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own username, and a stored-user login needs no
                        // password; the button is not disabled on this path.
                        authnHelper.loginByStoredUser(appId, appKey, username, new PageResult(username));
                    }
                });
                userListLayout.addView(item);
            }
        } catch (JSONException e) {
            // 无法解析的列表不显示
        }
    }

    void loginByPassword() {
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty input shows the reminder dialog instead of sending a command, and the button stays
        // enabled.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            new LoginRemindDialog(this, username, "请输入账号和密码").show();
            return;
        }
        // Stays disabled until PageResult receives the answer.
        loginButton.setEnabled(false);
        authnHelper.loginByPassword(appId, appKey, username, password, new PageResult(username));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset from the find-password page that returns data changes the form;
        // a cancel leaves it as it was.
        if (requestCode == REQUEST_FIND_PASSWORD && resultCode == RESULT_OK && data != null) {
            String phoneNumber = data.getStringExtra(FindPasswordActivity.EXTRA_PHONE_NUMBER);
            if (!TextUtils.isEmpty(phoneNumber)) {
                usernameEdit.setText(phoneNumber);
                // The old password is cleared because it has just been replaced.
                passwordEdit.setText("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the page first. A cancel is reported only when no login
        // succeeded, so a back press after success does not undo the finished login.
        super.onBackPressed();
        if (!loggedIn) {
            AuthnHelper.onLoginPageResult(null);
        }
    }

    @Override
    protected void onDestroy() {
        MiguUI.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // 登录结果：成功交给调用方（由其关闭页面），失败提示
    private final class PageResult implements TokenListener {
        /**
         * Passed to the failure dialog so it refers to the account that was tried.
         */
        private final String username;

        PageResult(String username) {
            this.username = username;
        }

        @Override
        public void onGetTokenComplete(JSONObject result) {
            // Re-enabled for every result, since a password login disabled it before sending.
            loginButton.setEnabled(true);
            if (result != null && result.optInt("resultCode", -1) == AuthnHelper.RESULT_SUCCESS) {
                // Set before reporting, so a later back press will not report a cancel as well.
                loggedIn = true;
                // On success this page is not finished here; closing happens through
                // onLoginPageResult or the caller.
                AuthnHelper.onLoginPageResult(result);
            } else if (!isFinishing()) {
                String message = result == null ? null : result.optString("resultString", null);
                new LoginRemindDialog(LoginActivity.this, username,
                        TextUtils.isEmpty(message) ? "登录失败" : message).show();
            }
        }
    }
}
