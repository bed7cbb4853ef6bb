/*
 * WeChat variant of the charge flow: startPay opens the confirm step's address as a URI, then
 * posts to the base class's handler to either ask the user about the result or report that WeChat
 * is missing.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 微信支付充值
 * */
public final class WechatConfirm extends BaseChargeConfirm {

	public WechatConfirm(Context context, String passId, String payType,
			String orderId, String amount, int platform) {
		super(context, passId, payType, orderId, amount, platform);
	}

	@Override
	public final void startPay(String payInfo, Handler handler) {
		// openWechat
		boolean canOpenWechat = true;
		// Obtained once from the given handler and sent exactly once, from whichever branch runs.
		final Message message = handler.obtainMessage();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo));
		    context.startActivity(intent);
		} catch (Exception e) {
			Log.e("WechatConfirm", e.getLocalizedMessage(), e);
			canOpenWechat = false;
		}
		if (canOpenWechat) {
			Thread t = new Thread(new Runnable() {
				@Override
				public final void run() {
					// wait two seconds before showing the confirm dialog
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Log.e("WechatConfirm", e.getLocalizedMessage(), e);
					}
					// Sent even if the sleep is interrupted, so the confirm dialog still appears.
					message.what = 1;
					message.sendToTarget();
				}
			});
			t.start();
		} else { // send can not install wechat message
			message.what = 5;
			message.sendToTarget();
		}
	}
}
