/*
 * Each public method starts one purchase by delegating to a MiguPayUtils launcher, to MbPayUtils
 * or to SunPayManager, using the stored Context or the context passed in. The provider's result
 * comes back to one of two private adapters. Each adapter translates provider-specific result
 * codes into the OnPayResultListener constants and forwards them to the single listener stored by
 * setOnPayResultListener. The listener should therefore be set before a purchase starts, because
 * results that arrive while it is null are only logged. Since it is one field, setting a new
 * listener also redirects any result still pending.
 */
package com.brinevik.cmdm.module.pay;

import android.app.Activity;
import android.content.Context;

import com.brinevik.cmdm.entity.pay.SunPayOrderParamsInfo;
import com.brinevik.cmdm.util.MiguPayUtils;
import com.brinevik.cmdm.util.SunPayManager;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.UiHandler;

/**
 * 描述：支付管理类
 */
public class PayManager {

    /**
     * Callers receive these constants, not the raw provider codes. For example, a provider success
     * code of 1 arrives here as PAY_SUCCESS, which is 0.
     */
    public interface OnPayResultListener {

        /**
         * 支付结果常量
         */
        int PAY_SUCCESS     = 0; //支付成功
        int GET_MESSAGE_ERROR = 1; //获取订单信息失败
        int PAY_FAIL        = 2; //支付失败
        int TIME_OUT         = 3; //支付超时
        int USER_CANCEL      = 4; //用户取消支付
        int NETWORK_ERROR    = 5; //网络错误

        /**
         * 支付结果回调
         * @param resultCode 结果常量
         */
        void payResult(int resultCode, String msg, String userType);
    }

    /**
     * The single sink shared by both adapters. When it is null, results are logged and discarded.
     */
    private OnPayResultListener mOnPayResultListener;

    /**
     * Re-entry guard for mobilePayForOrderContent. It is set and cleared within the same
     * synchronous block, before the delayed order creation runs.
     */
    private boolean isCreateOrderDialogNow = false;
    private Context mContext;

    public PayManager(Context context) {
        this.mContext = context;
    }

    /**
     * 设置支付结果监听器
     */
    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.mOnPayResultListener = onPayResultListener;
    }

    /**
     * 咪咕购买会员接口
     */
    public void migupayForOrderVip(int vipType, int payType, int vipMonth) {
        MiguPayUtils.launchVipPurchase(mContext, vipType, payType, vipMonth, mOnMigupayResultListener);
    }

    /**
     * 咪咕充值米币接口
     */
    public void migupayForRechargeMB(int fee, int feeType, String productType, int productId) {
        MiguPayUtils.launchMbPurchase(mContext, fee, feeType, productType, productId, mOnMigupayResultListener);
    }

    /**
     * 咪咕打赏作品
     */
    public void migupayForAwardOpus(int payType, int opusType, int amount, String hwOpusId,
                                    String hwItemId, String note, int monthType) {
        MiguPayUtils.launchAwardPurchase(mContext, payType, opusType, amount, hwOpusId, hwItemId, note, monthType, mOnMigupayResultListener);
    }

    /**
     * 咪咕订购内容
     */
    public void migupayForOrderContent(int opusType, int fee, String hwOpusId, String hwItemId,
                                       String type) {
        MiguPayUtils.launchSinglePurchase(mContext, opusType, fee, hwOpusId, hwItemId, type, mOnMigupayResultListener);
    }

    /**
     * 米币订购内容
     */
    public void mbPayForOrderContent(Context context, final int opusType, String hwOpusId, String hwItemId) {
        // Uses the context passed here rather than mContext for validation and the progress
        // dialog. MbPayUtils reports 1 on success and 0 on failure, which the Migu adapter maps to
        // PAY_SUCCESS and PAY_FAIL respectively.
        new MbPayUtils().mbPayForOrderContent(context, opusType, hwOpusId, hwItemId, mOnMigupayResultListener);
    }

    /**
     * 通过三方sdk，支付
     */
    public void mobilePayForOrderContent(final Activity activity, final int opusType, final String hwOpusId, final String hwItemId) {
        try {
            if (!isCreateOrderDialogNow) {
                isCreateOrderDialogNow = true;
                // The loading dialog is keyed by the tag createOrder, so the catch block below can
                // dismiss the same dialog.
                LoadingDialogManager.getInstance().showDialog(activity, "createOrder", "正在创建交易订单,米娜桑请稍候...");
                LoadingDialogManager.getInstance().dismissDialog("createOrder");
                isCreateOrderDialogNow = false;

                // The order parameters are built and createOrder is called 500 ms later through
                // UiHandler. Exceptions thrown inside this runnable therefore escape the
                // surrounding try/catch.
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SunPayOrderParamsInfo params = new SunPayOrderParamsInfo();
                        params.hw_opus_id = hwOpusId;
                        params.blackUsrType = 1;
                        params.opus_type = opusType;
                        params.content_id = hwItemId;
                        SunPayManager.getInstance().createOrder(activity, mOnSunPayResultListener, params);
                    }
                }, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismissDialog("createOrder");
        }
    }


    /**
     * Adapter for SunPayManager results: 1 becomes PAY_SUCCESS, 3 becomes USER_CANCEL, 4 becomes
     * TIME_OUT, and every other code becomes PAY_FAIL. The user type passed on is always empty.
     */
    private SunPayManager.PayResultCallback mOnSunPayResultListener = new SunPayManager.PayResultCallback() {

        @Override
        public void payResult(int resultCode, String msg) {
            PrintLog.w("sunPay", "resultCode: " + resultCode + " ; msg: " + msg);
            switch (resultCode) {
                case 1:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.PAY_SUCCESS, msg, "");
                    }
                    break;

                case 3:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.USER_CANCEL, msg, "");
                    }
                    break;

                case 4:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.TIME_OUT, msg, "");
                    }
                    break;
                default:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.PAY_FAIL, msg, "");
                    }
                    break;
            }
        }
    };

    /**
     * Adapter shared by the MiguPayUtils launchers and MbPayUtils. Unlike the Sun adapter, timeout
     * is code 5 rather than 4, so a code of 4 here falls through to PAY_FAIL. Only success passes
     * the provider's userType through; all other outcomes send an empty string.
     */
    private MiguPayUtils.PayResultCallback mOnMigupayResultListener = new MiguPayUtils.PayResultCallback() {

        @Override
        public void payResult(int resultCode, String msg, String userType) {
            PrintLog.w("migupay", "resultCode: " + resultCode + " ; msg: " + msg);
            switch (resultCode) {
                case 1:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.PAY_SUCCESS, msg, userType);
                    }
                    break;
                case 3:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.USER_CANCEL, msg, "");
                    }
                    break;

                case 5:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.TIME_OUT, msg, "");
                    }
                    break;
                default:
                    if (mOnPayResultListener != null) {
                        mOnPayResultListener.payResult(OnPayResultListener.PAY_FAIL, msg, "");
                    }
                    break;
            }
        }
    };
}
