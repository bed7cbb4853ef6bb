/*
 * Full-screen dialog that lets the user pick how to pay for one purchase. onCreate decrypts the
 * user's pass id, sizes the window, and fills the title, tip, price and description from the
 * ChoosePayTypeDialogBean. It then zips three requests into one result: the pay type list, the 漫币
 * balance and the 咪咕币 balance. That result either fills a PayTypeAdapter list or switches the
 * loading view to an error or no-data state. A row tap goes to the OnPayTypeListener, and the back
 * button or cancel reports onCancelled. When the window regains focus while the login manager's My
 * Migu flag is set, only the 咪咕币 balance is fetched again and pushed into the existing adapter.
 */
package com.brinevik.cmdm.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.pay.PayApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.pay.MbValueBean;
import com.brinevik.cmdm.entity.pay.MiguCoinValueEntity;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.entity.pay.PayTypeList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func3;

public class ChoosePayTypeDialog extends Dialog {

    private TextView mTitleView;
    private TextView mPayTipView;
    private TextView mPayCountView;
    private TextView mPayDescView;
    private GroupLoadingView loadingView;

    private ListView listView;
    private PayTypeAdapter adapter;
    private OnPayTypeListener listener;

    private PayApiService payApiService;
    /**
     * Results of the last full load. refreshMiguCoin reuses payTypeList and mbValue, so they must
     * be set before a refresh can update the list.
     */
    PayTypeList payTypeList = null;
    MbValueBean mbValue = null;
    MiguCoinValueEntity miguCoinValue = null;
    /**
     * Decrypted pass id. When it is empty, loadPayTypes and handleResult treat the 咪咕币 balance as
     * optional.
     */
    String passId = "";
    private ChoosePayTypeDialogBean dialogBean;

    /**
     * The bean is only stored here. A null bean surfaces later, as a RuntimeException from
     * bindDialogData during onCreate.
     */
    public ChoosePayTypeDialog(Context context, ChoosePayTypeDialogBean bean) {
        super(context, R.style.Theme_Dialog_FullScreen);
        this.dialogBean = bean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay_type);
        // The API service is created in onCreate rather than in the constructor, so loadPayTypes
        // and refreshMiguCoin work only after the dialog has been created.
        payApiService = ApiServiceManager.create(PayApiService.class);

        // passId must be set before loadPayTypes, which sends it with two of the three requests
        // and uses its emptiness to decide how many results are required.
        passId = AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId());
        // initViews must follow setContentView because it looks views up, and bindDialogData and
        // loadPayTypes need those views. bindDialogData also rejects a null bean before
        // loadPayTypes reads it.
        initWindow();
        initViews();
        bindDialogData();
        loadPayTypes();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizing the attributes to the screen and setting FLAG_FULLSCREEN makes the dialog cover
        // the whole screen, status bar included.
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Callback to the dialog's owner. onCancelled reports the back button or a cancel.
     * onPayTypeSelected passes the tapped pay type, the price text in 元 from formatMoney, and the
     * balance the adapter chose for that row.
     */
    public interface OnPayTypeListener {
        void onCancelled();
        void onPayTypeSelected(Dialog dialog, PayType payType, String mbExchange, float mbBanlance);
    }


    public void setPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.title_textview);
        mPayTipView = (TextView) findViewById(R.id.pay_tip_textview);
        mPayCountView = (TextView) findViewById(R.id.pay_count_textview);
        mPayDescView = (TextView) findViewById(R.id.pay_desc_textview);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = (GroupLoadingView) findViewById(R.id.loading_view);
        // Retrying from the error state re-runs the whole zipped load, not just the failed
        // request.
        loadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                loadingView.setState(GroupLoadingView.LoadState.LOADING);
                loadPayTypes();
            }
        });

        // dismiss() does not fire the cancel listener, so onCancelled is reported once here. The
        // back key goes through the OnCancelListener below instead.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
    }

    /**
     * 加载支付方式、漫币余额及咪咕币余额
     */
    private void loadPayTypes() {
        // zip waits for all three responses and hands them to call together. The pay type page is
        // filtered by the bean's spend type and mobile-pay flag. The 咪咕币 balance is requested even
        // when passId is empty, but its result is then not required.
        Observable.zip(payApiService.getPayTypePage(dialogBean.getSpendType(), dialogBean.getIsMobilePay(), passId),
                payApiService.myCoinsBalance(),
                payApiService.myMiguCoinsBalance(passId),
                new Func3<ResponseBean<PayTypeList>, ResponseBean<MbValueBean>, ResponseBean<MiguCoinValueEntity>, Object>() {
                    @Override
                    public Object call(ResponseBean<PayTypeList> payTypeListResponseBean, ResponseBean<MbValueBean> mbValueBeanResponseBean, ResponseBean<MiguCoinValueEntity> miguCoinValueResponseBean) {
                        // The map keys are positions: 0 for pay types, 1 for the 漫币 balance, 2 for
                        // the 咪咕币 balance. The map stays null unless each required response and
                        // its result are non-null. For example, an empty passId with the first two
                        // results present gives a map of size 2.
                        HashMap<Integer, Object> hashMap = null;
                        if (payTypeListResponseBean != null
                                && mbValueBeanResponseBean != null
                                && (TextUtils.isEmpty(passId)||(miguCoinValueResponseBean != null))) {
                            if (payTypeListResponseBean.getResult() != null && mbValueBeanResponseBean.getResult() != null && (TextUtils.isEmpty(passId)||(miguCoinValueResponseBean.getResult()!= null))){
                                hashMap = new HashMap<>();
                                hashMap.put(0, payTypeListResponseBean.getResult());
                                hashMap.put(1, mbValueBeanResponseBean.getResult());
                                if (!TextUtils.isEmpty(passId)) {
                                    hashMap.put(2, miguCoinValueResponseBean.getResult());
                                }
                            }
                        }
                        return hashMap;
                    }
                }).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int i) {
                // A zip whose results failed the checks in call arrives here as a null map, which
                // handleResult turns into the error state.
                handleResult((HashMap<Integer, Object>) o, i);

            }

            @Override
            protected void onError(AppException e, int i, int i1) {
                loadingView.setState(GroupLoadingView.LoadState.ERROR);
            }

            protected void handleResult(HashMap<Integer, Object> hashMap, int requestId) {
                // The expected size mirrors the rule in call: 3 entries with a pass id, 2 without.
                // Any other map, including null, shows the error state.
                int size = 2;
                if (!TextUtils.isEmpty(passId)) {
                    size = 3;
                }
                if (hashMap != null && hashMap.size() == size) {
                    payTypeList = (PayTypeList) hashMap.get(0);
                    mbValue = (MbValueBean) hashMap.get(1);
                    if (!TextUtils.isEmpty(passId) && hashMap.size() == 3) {
                        miguCoinValue = (MiguCoinValueEntity) hashMap.get(2);
                    }
                    showPayTypes(payTypeList, mbValue, miguCoinValue);
                } else {
                    loadingView.setState(GroupLoadingView.LoadState.ERROR);
                }
            }
        });
    }

    /**
     * Fills the header from the bean. The price arrives in 分 and is shown in 元 through
     * formatMoney.
     */
    private void bindDialogData() {
        if (dialogBean == null) {
            throw new RuntimeException("ChoosePayTypeDialogBean is null");
        }
        mTitleView.setText(dialogBean.getPayTitle());
        mPayTipView.setText(dialogBean.getPayTip());
        mPayCountView.setText(formatMoney(dialogBean.getDiscMoney()));
        mPayDescView.setText(dialogBean.getPayDesc());
    }

    /**
     * 将分转换为元
     *
     * @param money 钱（分）
     * @return 0.00元
     */
    private String formatMoney(int money) {
        // Divides by 100 as a float and keeps two decimals, so 1250 gives "12.50" and 5 gives
        // "0.05". Zero returns "0" rather than "0.00", and this text is also what the adapter
        // parses for the 咪咕币 amount.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return money == 0 ? "0" : decimalFormat.format((float) money / 100);
    }

    private void showPayTypes(PayTypeList payTypeList, final MbValueBean mbValue, MiguCoinValueEntity miguCoinValue) {
        // A new adapter is built on every successful load. A null or empty list shows the no-data
        // state instead and leaves the list hidden.
        List<PayType> payTypes = payTypeList.payTypeList;
        if (payTypes != null && !payTypes.isEmpty()) {
            adapter = null;
            adapter = new PayTypeAdapter(getContext(), payTypes, mbValue, miguCoinValue, formatMoney(dialogBean.getDiscMoney()), R.layout.pay_listview_item);
            adapter.setOnPayTypeClickListener(new PayTypeAdapter.OnPayTypeClickListener() {
                @Override
                public void onPayTypeClick(View v, PayType payType, String discText, float count) {
                    // Id 4, which the adapter shows with the WeChat logo, is stopped with a toast
                    // when WeChat is not installed, so the listener never receives it.
                    if (payType.payTypeId == 4 && !AppUtils.isWeChatAvilible(MgdmApplication.getAppContext())) {
                        ToastUtils.showShort(R.string.please_install_wechat);
                        return;
                    }
                    if (listener != null) {
                        // The dialog itself is passed on and not dismissed here, so closing it is
                        // left to the listener.
                        listener.onPayTypeSelected(ChoosePayTypeDialog.this, payType, discText, count);
                    }
                }

            });

            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        } else {
            loadingView.setState(GroupLoadingView.LoadState.NO_DATA);
        }
    }

    @Override
    public void show() {
        // The back key cancels and reports onCancelled, but a touch outside the content does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PrintLog.e("ChoosePayTypeDialog","..hasInvokeMyMigu.."+MiguLoginManager.getInstance().getHasInvokeMyMigu());
        // The balance is refreshed only on gaining focus and only while the login manager's flag
        // is set. OrderPayController clears that flag before starting several of its payment
        // flows.
        if (hasFocus&&MiguLoginManager.getInstance().getHasInvokeMyMigu()) {
            refreshMiguCoin(passId);
        }
    }

    private void refreshMiguCoin(String passId)
    {
        PrintLog.e("ChoosePayTypeDialog","..requestAndRefreshMiguCoin..");
        // Fetches only the 咪咕币 balance and rebinds the list with the stored pay types and 漫币
        // balance. Errors are only logged, so the old balance stays on screen.
        payApiService.myMiguCoinsBalance(passId).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int i) {
                handleMiguCoin((ResponseBean<MiguCoinValueEntity>)o,i);
            }

            @Override
            protected void onError(AppException e, int i, int i1) {
                PrintLog.e("ChoosePayTypeDialog","..requestAndRefreshMiguCoin..onError");
            }

            protected void handleMiguCoin(ResponseBean<MiguCoinValueEntity> miguCoinValueBean, int requestId) {
                if (miguCoinValueBean != null && miguCoinValueBean.isSuccess() && miguCoinValueBean.getResult() != null) {
                    // Any exception here, for example when the adapter or payTypeList is still
                    // null because the first load has not finished, is printed and the list keeps
                    // its old data.
                    try {
                        MiguCoinValueEntity miguCoin = miguCoinValueBean.getResult();
                        adapter.updateData(payTypeList.payTypeList, mbValue, miguCoin, formatMoney(dialogBean.getDiscMoney()));
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
