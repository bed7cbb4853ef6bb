/*
 * Runs an Alipay payment for an order the server has already confirmed. startPay gets the signed
 * pay string and calls the Alipay SDK's PayTask on a new background thread. It maps the returned
 * status code and signature check to an order result, code and message. It then sends a PayResult,
 * filled from the request and ask-response parameters, through SdkPayManager.sendResult.
 */
package com.cmcc.migupaysdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cmcc.migupaysdk.SdkPayManager;
import com.cmcc.migupaysdk.bean.AliPayResult;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResult;

/**
 * 支付宝支付
 * @ClassName: AliPayConfirm 
 * @Description: 支付宝支付
 *
 */
public final class AliPayConfirm extends BasePayConfirm {

	/**
	 * "alipay" becomes the pay type, which BasePayConfirm.confirmOrder sends as the confirm
	 * action.
	 */
	public AliPayConfirm(Context context, PayRequestParams aPayRequestParams, PayAskResponseParams aAskResponseParams) {
		super(context, "alipay", aPayRequestParams, aAskResponseParams);
	}

	@Override
	public final void startPay(final String payString, Handler aHandler) {
		// PayTask.pay blocks until the Alipay flow returns, so the whole call runs off the thread
		// that calls startPay.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// The context must be an Activity, or this cast throws on the worker thread.
				PayTask alipay = new PayTask((Activity) getContext());
				// 调用支付接口
				String result = alipay.pay(payString, true);
				// The raw result string is wrapped in AliPayResult, whose getters supply the
				// status code and the signature-check flag used below.
				AliPayResult aliPayResult = new AliPayResult(result);
				// 验证签名
				Boolean checkSign = aliPayResult.getCheckSign();
				// 结果码
				String resultStatus = aliPayResult.getResultStatus();
				String retorderresult;
				String retcode;
				String retmessage;

				// 支付成功，再看验签结果
				if (TextUtils.equals(resultStatus, "9000")) {
					if (checkSign) {
						retorderresult="1";
						retcode="200";
						retmessage="支付成功";
					} else {
						retorderresult="0";
						retcode="7001";
						retmessage="信息无效";
					}
				} else {
					// 支付失败（用户中途取消）
					if (TextUtils.equals(resultStatus, "6001")) {
						retorderresult="2";
						retcode="6001";
						retmessage="用户中途取消";
						// 支付结果确认中
					}else if (TextUtils.equals(resultStatus, "8000")) {
						retorderresult="0";
						retcode="8000";
						retmessage="订单处理中";
						// 网络连接出错
					}else if (TextUtils.equals(resultStatus, "6002")) {
						retorderresult="0";
						retcode="6002";
						retmessage="网络连接出错(支付宝)";
					}else {
						retorderresult="0";
						retcode="4000";
						retmessage="订单处理失败";
					}
				}
				// Order id comes from the ask response; transaction id, bizEXT and price come from
				// the request, and both totalPrice and otherPrice take the request's total price.
				PayResult aliBean = new PayResult();
				aliBean.setOrderId(askResponseParams.getOrderId());
				aliBean.setTransactionID(payRequestParams.getTransactionId());
				aliBean.setOrderResult(retorderresult);
				aliBean.setCode(retcode);
				aliBean.setMessage(retmessage);
				aliBean.setOtherType("2");
				aliBean.setBizEXT(payRequestParams.getBizEXT());
				aliBean.setTotalPrice(payRequestParams.getTotalPrice());
				aliBean.setOtherPrice(payRequestParams.getTotalPrice());
			
				SdkPayManager.getInstance();
				// The result is sent from the worker thread, not from the caller's thread.
				SdkPayManager.sendResult(context, aliBean);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		// startPay returns at once; the outcome is reported only through sendResult.
		payThread.start();
	}

}
