/*
 * Lets the user edit their nickname and send it to the server. When shown, the current nickname
 * from UserInfoManager is cut to maxLength characters and placed in the field with the cursor at
 * its end. A text listener added in onLoadData keeps the confirm button enabled only for non-empty
 * text and refreshes the remaining-characters label. The confirm click calls updateNickName and,
 * on success, writes the same text into the shared user info, shows any growth-reward dialogs and
 * closes the screen. The view fields must be bound in initContent before onViewsReady or
 * onLoadData touch them.
 */
package com.brinevik.cmdm.ui.my.userinfomation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.UserInfoUpdateApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

/**
 * 修改用户昵称页面
 */
public class ChangeNicknameActivity extends BaseFragmentActivity {
    private EditText nicknameEditText;
    private TextView limitTextView;
    private Button confirmButton;

    /**
     * Created in onPrepare with this activity as its context; the confirm handler uses it for the
     * update request.
     */
    private UserInfoUpdateApiHelper userCenterApi;
    private Context context = this;

    /**
     * Character cap shared by the initial truncation of the stored nickname and the
     * remaining-count label.
     */
    private int maxLength = 10;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        userCenterApi = new UserInfoUpdateApiHelper(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        nicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
        limitTextView = (TextView) findViewById(R.id.inputLimitTextView);
        confirmButton = (Button) findViewById(R.id.comfirmButton);
    }

    @Override
    public void onViewsReady() {
        setTitleText(getString(R.string.change_nickname));
        // The button state follows whether the field holds text at this moment; later edits update
        // it through the listener added in onLoadData.
        confirmButton.setEnabled(!TextUtils.isEmpty(nicknameEditText.getText()));
        limitTextView.setText(StringHelp.getResourcesString(R.string.input_limit_tips, getRemainingCount()));
        String nickName = UserInfoManager.getUserLoginInfo().getUserInfo().getNickName();
        // Stored nicknames longer than the cap are shortened before display. For example, a
        // 12-character name keeps its first 10 characters, and the cursor is then placed after the
        // 10th.
        if (nickName.length() > maxLength) {
            nickName = nickName.substring(0, maxLength);
        }
        nicknameEditText.setText(nickName);
        nicknameEditText.setSelection(nickName.length());
    }

    /**
     * Returns the cap minus the current text length, as a string for the label. An empty field
     * gives "10" and "abc" gives "7".
     */
    private String getRemainingCount() {
        int number;
        String initNumber;
        if (TextUtils.isEmpty(nicknameEditText.getText())) {
            number = maxLength;
            initNumber = number + "";
        } else {
            number = maxLength - nicknameEditText.getText().length();
            initNumber = number + "";
        }
        return initNumber;
    }

    @Override
    public void onLoadData() {
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including one that clears the field, so the button and
                // the counter reflect the text as it now stands.
                confirmButton.setEnabled(!TextUtils.isEmpty(s.toString()));
                limitTextView.setText(StringHelp.getResourcesString(R.string.input_limit_tips, getRemainingCount()));
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = nicknameEditText.getText().toString();
                // The request is skipped for empty text, so a click on an empty field does
                // nothing.
                if (!TextUtils.isEmpty(nickname)) {
                    userCenterApi.updateNickName(nickname, new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean responseBean) {
                            BaseBean result = (BaseBean) responseBean.getResult();
                            if (!TextUtils.isEmpty(result.getMsg()))
                                ToastUtils.showShort(result.getMsg());
                            // The cached user info changes only after the server accepts the
                            // request, and it holds the text that was sent, so the information
                            // page shows it when it resumes.
                            UserInfoManager.getUserLoginInfo().getUserInfo().setNickName(nickname);
                            // 处理成长值返回
                            List ugResponseBeans = responseBean.getUgResponseList();
                            if (!ListUtil.isEmpty(ugResponseBeans) && context != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseBeans);
                            }
                            // The screen closes only on success. On failure it stays open with the
                            // text intact, after showing the server message as a toast if one is
                            // given.
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (!TextUtils.isEmpty(msg))
                                ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });

    }

    private TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            confirmButton.setEnabled(!TextUtils.isEmpty(s.toString()));
            if (!TextUtils.isEmpty(s.toString())) { // 若不为空
                if (s.length() > maxLength) {
                    nicknameEditText.setText(s.subSequence(0, maxLength));
                    nicknameEditText.setSelection(nicknameEditText.getText().length());
                }
            }
            limitTextView.setText(StringHelp.getResourcesString(R.string.input_limit_tips, getRemainingCount()));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除监听器
        nicknameEditText.removeTextChangedListener(nicknameWatcher);
    }
}
