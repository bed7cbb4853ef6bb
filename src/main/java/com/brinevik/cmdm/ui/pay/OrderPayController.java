/*
 * Drives the ordering of one piece of content. It owns a ChoosePayTypeDialog and a PayManager,
 * routes the pay type the user taps to the matching PayManager call, and reports outcomes to a
 * single OnOrderResultListener. The codes sent to that listener are 1 for a cancel, and 2, 3 or 4
 * for PayManager results 0, 2 and 3. The pay type dialog is passed with each result, so the
 * listener decides when to close it. Each report is guarded by a null check, so results that
 * arrive before setOrderResultListener is called are dropped.
 */
package com.brinevik.cmdm.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.pay.IMiguTokenGetCallback;
import com.brinevik.cmdm.module.pay.PayManager;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

/**
 * Description:订阅支付控制器
 */
public class OrderPayController {

    private Context context;
    private ChoosePayTypeDialog payTypeDialog;

    /**
     * Identify the content being bought, and are passed unchanged to each PayManager call.
     */
    private int contentType;
    private String contentId;
    private String contentName;

    private PayManager payManager;
    /**
     * Time of the last accepted mobile-pay tap, read and updated by isDoubleClick.
     */
    private long lastClickTime;
    /**
     * Built the first time a 咪咕币 shortfall occurs, then reused for later ones.
     */
    private AlertDialog confirmDialog;


    /**
     * The dialog and PayManager are wired to dialogListener and payResultListener here. Those are
     * instance field initialisers, so they are already set when this constructor body runs.
     */
    public OrderPayController(Context context, ChoosePayTypeDialogBean bean, int contentType, String opusId, String opusName) {
        this.context = context;
        this.contentType = contentType;
        this.contentId = opusId;
        this.contentName = opusName;
        payTypeDialog = new ChoosePayTypeDialog(context, bean);
        payTypeDialog.setPayTypeListener(dialogListener);

        payManager = new PayManager(this.context);
        payManager.setOnPayResultListener(payResultListener);
    }


    public void show() {
        payTypeDialog.show();
    }

    /**
     * 弹出确定取消框
     */
    private void showConfirmDialog() {

        if (confirmDialog == null) {
            confirmDialog = DialogBuilder.with(context)
                    .setTitle(R.string.cartoon_confirm_button)
                    .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton(R.string.migu_coin_recharge, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Recharge opens the My Migu view. ChoosePayTypeDialog refetches the
                            // 咪咕币 balance when it regains focus, provided the login manager's flag
                            // is set by then.
                            MiguLoginManager.getInstance().callMyMiguView(context);
                        }
                    })
                    .setMessage(R.string.migu_coin_no_enough)
                    .build(false, true);
        }
        confirmDialog.show();
    }

    public interface OnOrderResultListener {
        /**
         * resultCode 1 means cancelled and 2 means paid, with specialUrl carrying PayManager's
         * member value. Codes 3 and 4 map PayManager codes 2 and 3, and specialUrl is empty for
         * every code except 2.
         */
        void orderResult(int resultCode, String msg, String specialUrl, Dialog payTypeDialog);
    }


    private OnOrderResultListener orderResultListener;

    public void setOrderResultListener(OnOrderResultListener orderResultListener) {
        this.orderResultListener = orderResultListener;
    }

    /**
     * Taps less than 500 ms apart count as double. Only an accepted tap moves lastClickTime. For
     * example, taps at t, t+300 and t+600 give false, true and false, because the third is
     * measured from t.
     */
    private boolean isDoubleClick() {
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastClickTime;
        if (interval > 0 && interval < 500) {
            return true;
        }
        lastClickTime = curTime;
        return false;

    }

    ChoosePayTypeDialog.OnPayTypeListener dialogListener = new ChoosePayTypeDialog.OnPayTypeListener() {
        @Override
        public void onCancelled() {
            if (orderResultListener != null) {
                orderResultListener.orderResult(1, "取消订购", "", payTypeDialog);
            }
        }

        @Override
        public void onPayTypeSelected(final Dialog dialog, final PayType payType, String discText, float mbBanlance) {
            PrintLog.d("OrderDialog", "payType : " + payType.payTypeId);
            // Ids 1, 2 and 4 pay through migupay without a token, 99 through mobile pay, and 100
            // through 漫币. Id 6 uses migupay with a fetched token, and other ids do nothing.
            switch (payType.payTypeId) {
                case 1:
                case 2:
                case 4:
                    // Clearing the flag keeps the dialog from refetching the 咪咕币 balance when it
                    // regains focus during these flows.
                    MiguLoginManager.getInstance().setHasInvokeMyMigu(false);
                    payManager.migupayForOrderContent(payType.payTypeId, contentType, contentId, contentName,"");
                    break;
                case 99:
                    try {
                        // Mobile pay needs an Activity context. The cast and the call sit inside
                        // try, so a failure is only printed.
                        if (!isDoubleClick()) {
                            payManager.mobilePayForOrderContent((Activity) context, contentType, contentId, contentName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100:
                    MiguLoginManager.getInstance().setHasInvokeMyMigu(false);
                    payWithMb(mbBanlance);
                    break;
                case 6:
                    // discText is the price in 元, so "12.50" needs a balance of at least 1250. For
                    // id 6 rows, the adapter passes the 咪咕币 count here once it is known.
                    if (mbBanlance < Float.parseFloat(discText) * 100) {
                        showConfirmDialog();
                    }
                    else {
                        // The token lookup completes through a callback, and payment starts only
                        // there. An empty token ends with a toast that shows the result code.
                        MiguLoginManager.getInstance().getToken("default",
                                AppPreferences.getThirdLoginAccount(),new IMiguTokenGetCallback()
                                {
                                    @Override
                                    public void onMiguGetFinish(String token, int resultCode) {
                                        PrintLog.e("LoginManager",".onMiguGetFinish.token."+(TextUtils.isEmpty(token) ? "empty" : "***"));
                                        if (TextUtils.isEmpty(token)) {
                                            ToastUtils.showLong("token is null,resultCode"+resultCode);
                                        } else {
                                            payManager.migupayForOrderContent(payType.payTypeId, contentType, contentId, contentName,token);
                                        }
                                    }
                                });
                    }
                default:
            }
        }

        private void payWithMb(float banlance) {
            // A zero 漫币 balance stops with a toast. Any positive balance is passed on to
            // PayManager.
            if (banlance == 0) {
                ToastUtils.showShort(R.string.opus_order_no_mb_tips);
            }
            else {
                payManager.mbPayForOrderContent(context, contentType, contentId, contentName);
            }
        }
    };

    /**
     * PayManager codes other than 0, 2 and 3 are not forwarded to the order listener.
     */
    PayManager.OnPayResultListener payResultListener = new PayManager.OnPayResultListener() {
        @Override
        public void payResult(int resultCode, String msg, String member) {
            if (resultCode == 0) {
                if (orderResultListener != null) {
                    orderResultListener.orderResult(2, msg, member, payTypeDialog);
                }
            }
            else if (resultCode == 2) {
                if (orderResultListener != null) {
                    orderResultListener.orderResult(3, msg, "", payTypeDialog);
                }
            }
            else if (resultCode == 3) {
                if (orderResultListener != null) {
                    orderResultListener.orderResult(4, msg, "", payTypeDialog);
                }
            }
        }
    };
}
