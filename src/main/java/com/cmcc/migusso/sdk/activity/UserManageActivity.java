/*
 * Lays out avatar, name and detail views in code and picks which account to show. It then queries
 * that account's details through AuthnHelper, using the last-used app id and key. showUser fills
 * in the name and the detail lines from the result, and starts an avatar load when a URL is given.
 * refreshCount only counts onImageRefreshed calls and is read only through getRefreshCount.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.store.AccountStore;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.ImageLoadTask;
import com.cmcc.util.ConfigStore;

import org.json.JSONObject;

/**
 * 用户管理：显示当前（主账号，或最后登录的账号，或 username 指定的）账号的头像、昵称、手机号与邮箱。
 * 头像由 ImageLoadTask 载入，强制刷新完成时回调 onImageRefreshed
 */
public class UserManageActivity extends Activity {

    public static final String EXTRA_USERNAME = "username";

    ImageView avatarView;
    TextView nameView;
    TextView detailView;
    private String avatarUrl;
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        avatarView = new ImageView(this);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(this);
        nameView.setTextSize(18);
        layout.addView(nameView);
        detailView = new TextView(this);
        layout.addView(detailView);
        setContentView(layout);

        // Lookup order: the explicit extra, then the master account's username, then the encrypted
        // lastusername entry; the first non-empty one wins.
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        if (TextUtils.isEmpty(username)) {
            JSONObject master = AccountStore.getMasterAccount(this);
            username = master == null ? null : master.optString("username", null);
        }
        if (TextUtils.isEmpty(username)) {
            // 账号密码登录的用户不是主账号：显示最后登录的账号
            username = ConfigStore.getEncryptedString(this, "lastusername", null);
        }
        if (TextUtils.isEmpty(username)) {
            nameView.setText("未登录");
            // With no account the query is skipped entirely and the detail line stays blank.
            return;
        }
        nameView.setText(username);
        // Copied into a final local so the anonymous listener can capture it, since username is
        // reassigned above.
        final String account = username;
        new AuthnHelper(this).queryUserInfo(AuthnHelper.getLastAppId(), AuthnHelper.getLastAppKey(), account,
                new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        showUser(account, result);
                    }
                });
    }

    void showUser(String account, JSONObject result) {
        if (result == null || result.optInt("resultCode", -1) != AuthnHelper.RESULT_SUCCESS) {
            String text = result == null ? null : result.optString("resultString", null);
            detailView.setText(TextUtils.isEmpty(text) ? "用户信息获取失败" : text);
            return;
        }
        String nickname = result.optString("nickname", "");
        // Falls back to the account name when the nickname is missing or empty.
        nameView.setText(TextUtils.isEmpty(nickname) ? account : nickname);
        StringBuilder detail = new StringBuilder();
        String msisdn = result.optString("msisdn", "");
        String email = result.optString("email", "");
        // The literal text "null" is treated like an empty value, so it is never shown as a phone
        // number, email or avatar URL.
        if (!TextUtils.isEmpty(msisdn) && !"null".equals(msisdn)) {
            detail.append("手机号：").append(msisdn).append('\n');
        }
        if (!TextUtils.isEmpty(email) && !"null".equals(email)) {
            detail.append("邮箱：").append(email);
        }
        // Each phone line ends in a newline, and trim removes it when no email follows; e.g. a
        // result with only a phone number gives one line with nothing after it.
        detailView.setText(detail.toString().trim());
        avatarUrl = result.optString("avatar", "");
        // Only a non-empty URL other than "null" starts a load; otherwise the avatar view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
            new ImageLoadTask(this, avatarView, avatarUrl).execute(true);
        }
    }

    /** 头像强制刷新完成（ImageLoadTask 回调） */
    public void onImageRefreshed() {
        // Counts completed forced refreshes; nothing in this class resets it.
        refreshCount++;
    }

    public int getRefreshCount() {
        return refreshCount;
    }
}
