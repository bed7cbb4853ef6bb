/*
 * Lets the user award a work by choosing an award property and a count from 1 to 10, then paying
 * for it. The OpusDetail arrives through the fragment arguments. After binding, initView fetches
 * the award info, and showAwardInfo fills the totals, the rank or an empty-rank note, and the
 * property list. Picking a property or changing the count refreshes the count buttons and the
 * price line. Confirm fetches the pay amount for the selected property and count, shows a pay-type
 * dialog, starts payment through PayManager and finally opens the result activity, with awardInfo,
 * selectedProperty and count shared across these steps.
 */
package com.brinevik.cmdm.ui.monthly;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.award.AwardApiService;
import com.brinevik.cmdm.entity.award.AwardPayMoneyInfo;
import com.brinevik.cmdm.entity.award.AwardPropertyInfo;
import com.brinevik.cmdm.entity.award.OpusAwardInfo;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.pay.PayManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.monthly.view.AwardOpusPropertyListView;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

/**
 * ========================================================
 * 描    述：打赏作品
 * ========================================================
 */
public class AwardOpusFragment extends BaseLazyFragment {

    @BindView(R.id.rank_textview)
    TextView rankTextView;
    @BindView(R.id.award_total_textview)
    TextView awardTotalTextView;
    @BindView(R.id.award_rank_layout)
    View awardRankLayout;
    @BindView(R.id.award_rank_textview)
    TextView awardRankTextView;
    @BindView(R.id.award_rank_empty_textview)
    TextView awardRankEmptyTextView;
    @BindView(R.id.award_count_textview)
    TextView awardCountTextView;
    @BindView(R.id.sub_button)
    View subButton;
    @BindView(R.id.add_button)
    View addButton;
    @BindView(R.id.award_layout)
    AwardOpusPropertyListView awardOpusPropertyListView;
    @BindView(R.id.award_result_textview)
    TextView awardResultTextView;
    @BindView(R.id.award_result_count_textview)
    TextView awardResultCountTextView;


    private OpusDetail opusDetail;

    private OpusAwardInfo awardInfo;

    private AwardApiService apiService;

    /**
     * Number of property units to award, kept within 1 to 10 by increaseCount and decreaseCount.
     */
    private int count = 1;
    /**
     * Null until the user picks a property in the list. While it is null, the price line is not
     * updated and confirm does nothing.
     */
    private AwardPropertyInfo selectedProperty;

    /**
     * The annotation has no id; the ViewBinder wires this to the cancel view.
     */
    @OnClick
    void cancelButtonClick() {
        // 退出打赏作品页面
        getHostActivity().finish();
    }

    /**
     * Wired to the confirm view by the ViewBinder.
     */
    @OnClick
    void confirmButtonClick() {
        requestPayInfo();
    }

    /**
     * Reachable only while the rank view is enabled, which showAwardInfo allows only for a
     * non-zero total.
     */
    @OnClick
    void rankTextViewClick() {
        OpusAwardUserRankActivity.start(getHostActivity(), opusDetail);
    }

    /**
     * Add raises the count through increaseCount, and sub lowers it through decreaseCount.
     */
    @OnClick
    void addButtonClick() {
        increaseCount();
    }

    @OnClick
    void subButtonClick() {
        decreaseCount();
    }

    /**
     * The detail must be Serializable; bindContentView reads it back under the same "opus_detail"
     * key.
     */
    public static AwardOpusFragment newInstance(OpusDetail opusDetail) {
        AwardOpusFragment fragment = new AwardOpusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("opus_detail", opusDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_award_opus;
    }

    @Override
    public void bindContentView(View containerView) {
        // The API service and the OpusDetail must be ready before loadAwardInfo runs, since it
        // reads both.
        apiService = ApiServiceManager.create(AwardApiService.class);
        opusDetail = (OpusDetail) getArguments().getSerializable("opus_detail");
        ButterKnife.bind(this, containerView);
    }

    @Override
    public void initView() {
        // The loading state is replaced by showContent on success, or by an error view on failure.
        showLoading();
        loadAwardInfo();
    }

    @Override
    public void initData() {
        // Selecting a property refreshes the buttons and the price line and keeps the current
        // count.
        awardOpusPropertyListView.setListener(new AwardOpusPropertyListView.PropertySelectedListener() {
            @Override
            public void onPropertySelected(AwardPropertyInfo info) {
                selectedProperty = info;
                updateCountViews();
                updateAwardResult();
            }
        });
    }

    /**
     * Retrying after an error reruns initView, which shows loading and fetches again.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    private void loadAwardInfo() {
        apiService.opusAwardInfo(opusDetail.getOpusId(), opusDetail.getOpusType(), opusDetail.hwOpusId)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object bean, int flag) {
                        handleAwardInfo((ResponseBean<OpusAwardInfo>) bean, flag);
                    }

                    @Override
                    protected void onError(AppException e, int type, int code) {
                        showError(e);
                    }

                    protected void handleAwardInfo(ResponseBean<OpusAwardInfo> responseBean, int flag) {
                        // A null response, a failed flag or a missing result all show the API
                        // error view, and awardInfo stays unset.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResult() != null) {
                            awardInfo = responseBean.getResult();
                            showAwardInfo(awardInfo);
                        } else {
                            showApiError();
                        }
                    }
                });
    }

    private void showAwardInfo(OpusAwardInfo info) {
        showContent();
        int totalMoney = info.getAwardMoney();
        int totalRank = info.getAwardRank();
        // 总投币和排行数据
        boolean showNoRank = totalMoney == 0 || totalRank > 100 || totalRank <= 0;
        awardTotalTextView.setText(NumberUtil.formatNumber(info.getAwardMoney()));
        if (showNoRank) {
            awardRankEmptyTextView.setVisibility(View.VISIBLE);
            awardRankLayout.setVisibility(View.GONE);
        } else {
            awardRankEmptyTextView.setVisibility(View.GONE);
            awardRankLayout.setVisibility(View.VISIBLE);
            awardRankTextView.setText(String.valueOf(totalRank));
        }
        // 排行
        rankTextView.setEnabled(totalMoney != 0);
        // 属性币数据
        awardOpusPropertyListView.setAwardProperties(info.getPropertyList());
    }

    /**
     * Never goes below 1; at 1 the call still refreshes the views.
     */
    private void decreaseCount() {
        if (count > 1) {
            count--;
        }
        updateCountViews();
        updateAwardResult();
    }

    private void increaseCount() {
        // Capped at 10; updateCountViews then disables the add button.
        if (count < 10) {
            count++;
        }
        updateCountViews();
        updateAwardResult();
    }

    /**
     * At count 1 the sub button is disabled and at 10 the add button, matching the bounds in
     * decreaseCount and increaseCount.
     */
    private void updateCountViews() {
        subButton.setEnabled(count > 1);
        addButton.setEnabled(count < 10);
        awardCountTextView.setText(String.valueOf(count));
    }

    private void updateAwardResult() {
        if (selectedProperty == null) {
            return;
        }
        // The total is price times count: price 5 with count 3 gives 15. The first string shows
        // price and count, the second the total.
        int total = selectedProperty.getPropertyPrice() * count;
        awardResultTextView.setText(getString(R.string.award_result, selectedProperty.getPropertyPrice(), count));
        awardResultCountTextView.setText(getString(R.string.award_result_count, total));
    }

    private void requestPayInfo() {
        if (selectedProperty != null) {
            // The tag includes the property id and is used to create, show and later dismiss the
            // same loading dialog.
            final String requestTotalMoney = "requestTotalMoney" + selectedProperty.getPropertyId();
            LoadingDialogManager.getInstance().createDialog(getHostActivity(), requestTotalMoney);
            LoadingDialogManager.getInstance().showDialog(requestTotalMoney);
            apiService.opusAwardPayMoneyInfo(String.valueOf(selectedProperty.getPropertyId()), count)
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object bean, int flag) {
                            handlePayMoneyInfo((ResponseBean<AwardPayMoneyInfo>) bean, flag);
                        }

                        @Override
                        protected void onError(AppException e, int type, int code) {
                            LoadingDialogManager.getInstance().dismissDialog(requestTotalMoney);
                            ToastUtils.showShort(e.getMessage());
                        }

                        protected void handlePayMoneyInfo(ResponseBean<AwardPayMoneyInfo> responseBean, int flag) {
                            LoadingDialogManager.getInstance().dismissDialog(requestTotalMoney);
                            // On a failed or empty result the loading dialog is closed and nothing
                            // else happens.
                            if (responseBean == null
                                    || !responseBean.isSuccess()
                                    || responseBean.getResult() == null) {

                            } else {
                                showPayDialog(responseBean.getResult());
                            }
                        }
                    });
        }
    }

    private void showPayDialog(AwardPayMoneyInfo payMoneyInfo) {
        ChoosePayTypeDialogBean bean = new ChoosePayTypeDialogBean();
        bean.setPayTitle(getString(R.string.choose_award_pay_type_title));
        bean.setPayTip(getString(R.string.award_money_tip));
        // The discount money from the server is multiplied by 100 before going into the dialog
        // bean.
        bean.setDiscMoney(payMoneyInfo.getDiscMoney() * 100);
        bean.setIsMobilePay(awardInfo.getIsMobilePay());
        bean.setPayDesc(getString(R.string.award_opus_desc, opusDetail.opusName));
        bean.setSpendType(awardInfo.getSpendType());

        ChoosePayTypeDialog dialog = new ChoosePayTypeDialog(getHostActivity(), bean);
        dialog.setPayTypeListener(new ChoosePayTypeDialog.OnPayTypeListener() {

            @Override
            public void onPayTypeSelected(Dialog dialog, PayType payType, String subscribeId, float money) {
                // The pay-type dialog is dismissed before payment starts.
                dialog.dismiss();
                payWithType(payType);
            }

            @Override
            public void onCancelled() {

            }
        });
        dialog.show();
    }

    /**
     * The tag is built per pay type, so the loading dialog shown here is the one dismissed when
     * the pay result arrives.
     */
    private void payWithType(PayType payType) {
        // 支付对话框
        final String payTag = "payForAward" + payType.payTypeId;
        LoadingDialogManager.getInstance().createDialog(getHostActivity(), payTag);
        LoadingDialogManager.getInstance().showDialog(payTag);

        // A new PayManager is created for each payment, and its result listener is set before the
        // pay call starts.
        PayManager payManager = new PayManager(getHostActivity());
        payManager.setOnPayResultListener(new PayManager.OnPayResultListener() {
            @Override
            public void payResult(int len, String payResult, String type){
                LoadingDialogManager.getInstance().dismissDialog(payTag);
                // 状态为4时不跳转结果页，0和3视为成功
                if (4 != len) {
                    // Any status other than 4, 0 or 3 still opens the result page, as a failure;
                    // for example, 1 leads to openAwardResult(false).
                    boolean success = len == 0
                            || 3 == len;
                    openAwardResult(success);
                }
            }
        });
        // Payment uses the current count and the selected property. selectedProperty is non-null
        // here because requestPayInfo only starts this chain when it is set.
        payManager.migupayForAwardOpus(awardInfo.getSpendType(), payType.payTypeId, opusDetail.opusType,
                opusDetail.opusId, opusDetail.hwOpusId, String.valueOf(selectedProperty.getPropertyId()), count);
    }

    /**
     * The result screen gets the detail and whether the payment counted as successful.
     */
    private void openAwardResult(boolean success) {
        AwardOpusResultActivity.start(getHostActivity(), opusDetail, success);
    }

}
