/*
 * Alipay variant of the charge flow: it runs Alipay's PayTask with the order string from the
 * confirm step and maps the returned status to the shared success or failure screen.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cmcc.migupaysdk.bean.AliPayResult;

/**
 * 支付宝充值
 */
public final class AlipayConfirm extends BaseChargeConfirm {
	public AlipayConfirm(Context context, String passId, String payType, String orderId, String amount, int entranceType) {
		super(context, passId, payType, orderId, amount, entranceType);
	}

	@Override
	public final void startPay(final String payInfo, Handler handler) {
		// PayTask.pay returns only when the payment flow ends, so it runs on a new thread instead
		// of the caller's.
		Runnable payRunnable = new Runnable() {
			public final void run() {
				PayTask alipay = new PayTask((Activity) context);
				String result = alipay.pay(payInfo, true);
				AliPayResult aliPayResult = new AliPayResult(result);
				Boolean checkSign = aliPayResult.getCheckSign();
				String resultStatus = aliPayResult.getResultStatus();
				// Success needs both status 9000 and a passing sign check; status 6001 opens no
				// result screen, and any other status opens the failure screen.
				if (TextUtils.equals(resultStatus, "9000")) {
					if (checkSign) {
						onPayResult(true);
					} else {
						onPayResult(false);
					}
				} else if (TextUtils.equals(resultStatus, "6001")) {

				} else {
					onPayResult(false);
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
