/*
 * Lets the user edit a personal signature of up to 30 characters and submit it. The field is
 * filled from the cached user info, using a default string from resources when the stored
 * signature is empty, and a text listener keeps the remaining-characters label current. Confirming
 * sends the field's text through updateSignature. On success it updates the cached user info,
 * shows any growth-reward dialogs and closes the screen.
 */
package com.brinevik.cmdm.ui.my.userinfomation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
 * 修改用户签名页面
 */
public class ChangeSignatureActivity extends BaseFragmentActivity {
    private EditText signatureEditText;
    private TextView limitTextView;

    private UserInfoUpdateApiHelper userCenterApi;
    private Context context = this;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        userCenterApi = new UserInfoUpdateApiHelper(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_signature;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        signatureEditText = (EditText) findViewById(R.id.signatureEditText);
        limitTextView = (TextView) findViewById(R.id.inputLimitTextView);
    }

    @Override
    public void onViewsReady() {
        setTitleText(getString(R.string.change_signature));
        limitTextView.setText(StringHelp.getResourcesString(R.string.input_limit_tips, getRemainingCount()));
        setSignatureText(UserInfoManager.getUserLoginInfo().getUserInfo().getSignature());
    }

    /**
     * Uses a hard-coded limit of 30: an empty field gives "30" and a 12-character signature gives
     * "18".
     */
    private String getRemainingCount() {
        return TextUtils.isEmpty(getSignatureText()) ? "30" : (30 - getSignatureText().length()) + "";
    }

    @Override
    public void onLoadData() {
        signatureEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after each edit; unlike the nickname screen, no button
                // state is tied to the text.
                limitTextView.setText(StringHelp.getResourcesString(R.string.input_limit_tips, getRemainingCount()));
            }
        });

        findViewById(R.id.comfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the nickname screen, no empty check is made here, so an empty field is
                // also sent to the server.
                final String signature = getSignatureText();
                userCenterApi.updateSignature(signature, new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        BaseBean result = (BaseBean) responseBean.getResult();
                        if (!TextUtils.isEmpty(result.getMsg()))
                            ToastUtils.showShort(result.getMsg());
                        // The local copy is updated only after the server accepts it, and holds
                        // the text that was sent with the request.
                        // UserInformationActivity shows it on its next onResume.
                        UserInfoManager.getUserLoginInfo().getUserInfo().setSignature(signature);
                        // 处理成长值返回
                        List ugResponseBeans = responseBean.getUgResponseList();
                        if (!ListUtil.isEmpty(ugResponseBeans) && context != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseBeans);
                        }
                        // Closes only after a successful update. A failure leaves the screen open
                        // and shows the server message only when it is non-empty.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }

    /**
     * An empty stored signature is replaced with the resource default, so confirming without
     * editing sends that default text. Longer values are cut to 30 characters, and the cursor goes
     * to the end.
     */
    private void setSignatureText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.user_center_default_signature);
        }
        if (text.length() > 30) {
            text = text.substring(0, 30);
        }
        signatureEditText.setText(text);
        signatureEditText.setSelection(text.length());
    }

    private String getSignatureText() {
        if (signatureEditText.getText().toString() == null) {
            return "";
        } else {
            return signatureEditText.getText().toString();
        }
    }
}
