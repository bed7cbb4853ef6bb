/*
 * Runs the "cmpay" channel: startPay opens WebActivity with the server's sdkAddr as "url" and both
 * parameter beans as extras.
 */
package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cmcc.migupaysdk.activity.WebActivity;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/**
 * 和包支付
 * @ClassName: CmPayConfirm 
 * @Description: 和包支付
 *
 */
public final class CmPayConfirm extends BasePayConfirm {

	public CmPayConfirm(Context context, PayRequestParams aPayRequestParams, PayAskResponseParams aAskResponseParams) {
		super(context,"cmpay",aPayRequestParams,aAskResponseParams);
	}

	@Override
	public final void startPay(String payString, Handler aHandler) {
		Intent intent = new Intent(getContext(), WebActivity.class);
		intent.putExtra("url", payString);
		intent.putExtra("payRequestParams", payRequestParams);
		intent.putExtra("payAskResponseParams", askResponseParams);
		// startPay returns right after launching; this class sends no PayResult itself.
		getContext().startActivity(intent);
	}
}
