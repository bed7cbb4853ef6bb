/*
 * Payment-center variant of the charge flow: startPay opens ChargeMiGuCMCCPayActivity with the
 * confirm step's address as url, plus passId, amount and entrance type; the handler argument goes
 * unused.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;

/**
 * 和支付收银台充值
 */
public final class CmccPayConfirm extends BaseChargeConfirm {

	public CmccPayConfirm(Context context, String passId, String payType,
			String orderId, String amount, int platform) {
		super(context, passId, payType, orderId, amount, platform);
	}

	@Override
	public final void startPay(String payInfo, Handler handler) {
		Intent intent = new Intent(context, ChargeMiGuCMCCPayActivity.class);
	    intent.putExtra("passId",passId);
		intent.putExtra("url",payInfo);
	    intent.putExtra("chargeAmount", amount);
	    intent.putExtra("entrance_type",platform);
		context.startActivity(intent);
	}
}
