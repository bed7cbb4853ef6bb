/*
 * Screen for redeeming a VIP code, which may arrive prefilled through the "redeem_code" intent
 * extra. onPrepare reads that extra and creates the API service, initContent binds the views and
 * prefills the input, and onLoadData attaches listeners that all recompute whether the exchange
 * button is enabled. The button is enabled only when the slide verification has passed, the
 * agreement box is checked and the code is non-empty. Clicking it sends the code under a loading
 * dialog. A successful response updates the cached user's VIP flag, posts a RedeemCodeEvent and a
 * RefreshEvent, and closes the screen.
 */
package com.brinevik.cmdm.ui.my.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import com.melvenia.loginlib.ui.widgets.SlideVerifyLayout;
import com.melvenia.loginlib.ui.widgets.SlideVerifyView;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.event.RedeemCodeEvent;
import com.brinevik.cmdm.event.RefreshEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.usercenter.ExchangeVipEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UseRedeemCodeActivity extends BaseFragmentActivity {

    private UserCenterApiService userCenterApi;

    private SlideVerifyLayout slideVerifyLayout;
    private Button exchangeButton;
    private EditText codeInput;
    private CheckBox agreeCheckBox;

    /**
     * Holds the code passed through startWithCode, or null when the screen was opened with
     * start(), in which case the input keeps its layout text.
     */
    private String redeemCode;

    public static void start(Context context) {
        startWithCode(context, null);
    }

    public static void startWithCode(Context context, String redeemCode) {
        Intent intent = new Intent(context, UseRedeemCodeActivity.class);
        // The key must match the one read in onPrepare; a null code is stored as a null extra and
        // reads back as null.
        intent.putExtra("redeem_code", redeemCode);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle bundle) {
        userCenterApi = ApiServiceManager.create(UserCenterApiService.class);
        redeemCode = getIntent().getStringExtra("redeem_code");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_use_redeem_code;
    }

    @Override
    public void initContent(Bundle bundle) {
        setTitleText(getString(R.string.use_vip_redeem_code_title));
        // The scroll view is looked up with the login library's id, so the content layout must
        // declare a view with that id.
        ScrollView scrollView = (ScrollView) findViewById(com.melvenia.loginlib.R.id.scrollView);
        slideVerifyLayout = (SlideVerifyLayout) findViewById(R.id.slideVerifyLayout);
        exchangeButton = (Button) findViewById(R.id.exchangeRedeemCode);
        codeInput = (EditText) findViewById(R.id.editText);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        slideVerifyLayout.setIsNeedAutoToast(false);
        slideVerifyLayout.setScrollView(scrollView);

        if (!TextUtils.isEmpty(redeemCode)) {
            codeInput.setText(redeemCode);
        }
    }

    @Override
    public void onViewsReady() {
        slideVerifyLayout.getData();
    }

    @Override
    public void onLoadData() {
        // Each listener below does nothing but re-evaluate updateSubmitState, so the button
        // follows the latest combined state whichever input changed last.
        slideVerifyLayout.setOnVerifyListener(new SlideVerifyView.OnVerifyListener() {

            @Override
            public void success() {
                updateSubmitState();
            }

            @Override
            public void fail() {
                updateSubmitState();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exchangeRedeemCode();

            }
        });
    }

    /**
     * Enables the button only when all three checks pass. For example, a passed verification with
     * a code typed but the box unchecked gives true && false && true, which is false. A code made
     * only of spaces counts as non-empty, because TextUtils.isEmpty only checks the length.
     */
    private void updateSubmitState() {
        boolean verifySuccess = slideVerifyLayout.isSuccess();
        boolean agreeChecked = agreeCheckBox.isChecked();
        boolean codeNotEmpty = !TextUtils.isEmpty(codeInput.getText().toString());
        exchangeButton.setEnabled(verifySuccess && agreeChecked && codeNotEmpty);
    }

    private void exchangeRedeemCode() {
        // The keyboard is hidden before the loading dialog appears, so it does not stay over the
        // dialog.
        KeyBoardUtils.hideInputMethod(codeInput);
        String code = codeInput.getText().toString();
        // The simple class name tags the dialog, so the error and response paths dismiss the same
        // dialog they created here.
        final String tag = this.getClass().getSimpleName();
        LoadingDialogManager.getInstance().createDialog(activity, tag);
        LoadingDialogManager.getInstance().showDialog(tag);
        userCenterApi.exchangeVip(code)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object response, int what) {
                        // The cast is unchecked and assumes the service returns a ResponseBean
                        // whose result is an ExchangeVipEntity.
                        handleResponse((ResponseBean<ExchangeVipEntity>) response, what);
                    }

                    @Override
                    protected void onError(AppException throwable, int responseCode, int requestCode) {
                        LoadingDialogManager.getInstance().dismissDialog(tag);
                        ToastUtils.showShort(throwable.getMessage());
                    }

                    protected void handleResponse(ResponseBean<ExchangeVipEntity> responseBean, int requestCode) {
                        LoadingDialogManager.getInstance().dismissDialog(tag);
                        // A null body counts as a failure and shows the generic string; the screen
                        // stays open.
                        if (responseBean == null) {
                            ToastUtils.showShort(R.string.use_vip_redeem_code_failed);
                            return;
                        }
                        // The server message is shown whether or not the exchange succeeded.
                        ToastUtils.showShort(responseBean.getShowUserMsg());
                        if (responseBean.isSuccess()) {
                            // Any exception while updating the local VIP flag is caught, for
                            // example a null result or missing user info. The events are still
                            // posted and the screen still closes.
                            try {
                                ExchangeVipEntity result = responseBean.getResult();
                                UserInfoManager.getUserLoginInfo().getUserInfo().setVipFlg(result.getVipType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EventBus.getDefault().post(new RedeemCodeEvent());
                            RefreshEvent refreshEvent = new RefreshEvent();
                            // Refresh type 2 and needRefresh=true are posted as-is for whichever
                            // subscribers handle RefreshEvent.
                            refreshEvent.setRefreshType(2);
                            refreshEvent.setNeedRefresh(true);
                            EventBus.getDefault().post(refreshEvent);

                            // The screen closes only on success; on failure it stays open so the
                            // code can be edited and resent.
                            closeWithTransition();
                        }
                    }
                });

    }

}
